/*
 * Consolidates per-user daily captive portal usage for one organisation. For each network it
 * converts the requested range into that network's time zone and has CaptivePortalActivitiesMgr
 * generate usage rows. It sums those rows through a CaptivePortalDailyUserUsagesHelper and copies
 * the id of any already stored row for the same day, portal, username and user group onto the
 * matching summed row. All networks' rows are then saved in one DAO call. The DAO created in init
 * from orgId is shared by the save and lookup methods, and every public method logs and swallows
 * exceptions instead of throwing.
 */
package com.renvario.services;

import com.renvario.control.dao.CaptivePortalDailyUserUsagesDAO;
import com.renvario.control.dao.NetworksDAO;
import com.renvario.control.dao.criteria.CaptivePortalDailyUserUsagesCriteria;
import com.renvario.control.entity.CaptivePortalDailyUserUsage;
import com.renvario.control.entity.Networks;
import com.renvario.control.json.util.DateUtils;
import com.renvario.helpers.CaptivePortalDailyUserUsagesHelper;
import com.renvario.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jboss.logging.Logger;

public class CaptivePortalUserDailyUsagesMgr {
	private static final Logger log = Logger
			.getLogger(CaptivePortalUserDailyUsagesMgr.class);

	/**
	 * This stays null if construction in init failed. Saves then report false and lookups return
	 * null, because the resulting exceptions are caught inside those methods.
	 */
	private CaptivePortalDailyUserUsagesDAO cpDailyUserUsagesDao;
	private String orgId;
	
	public CaptivePortalUserDailyUsagesMgr(String orgId) {
		this.orgId = orgId;
		init();
	}

	/**
	 * Called by the constructor. Calling it again replaces the DAO with a new one for the same
	 * orgId.
	 */
	public void init() {
		try {
			cpDailyUserUsagesDao = new CaptivePortalDailyUserUsagesDAO(orgId);
		} catch (Exception e) {
			log.error("CAPPORTRPT20141014 - CaptivePortalDailyUserUsagesMgr.init()",
					e);
		}
	}

	/**
	 * Passing a null network list makes the overload below load every network of the organisation.
	 * Returns the number of rows saved.
	 */
	public int doCaptivePortalUserDailyUsagesConsolidation(Calendar calFrom,
			Calendar calTo) {
		int noOfRecordsDone = 0;
		try {
			noOfRecordsDone = doCaptivePortalUserDailyUsagesConsolidation(
					calFrom, calTo, null);

		} catch (Exception e) {
			log.error("CaptivePortalDailyUserUsagesMgr.doCaptivePortalDailyUserUsagesConsolidation() - Exception: "
					+ orgId, e);
		}
		return noOfRecordsDone;
	}

	public int doCaptivePortalUserDailyUsagesConsolidation(Calendar calFrom,
			Calendar calTo, List<Networks> networkList) {
		int noOfRecordsDone = 0;
		try {
			// Only null triggers loading all networks. An empty list falls through and saves
			// nothing, returning 0.
			if (networkList == null) {
				NetworksDAO networksDao = new NetworksDAO(orgId);
				networkList = networksDao.getAllNetworks();
			}

			if (networkList != null && networkList.size() > 0) {
				List<CaptivePortalDailyUserUsage> captivePortalDailyUserUsageSavedList = new ArrayList<CaptivePortalDailyUserUsage>();

				for (Networks network : networkList) {
					// The network time zone is stored as a numeric id string. A non-numeric value
					// throws here and ends the whole run at the outer catch, so no network's rows
					// are saved and 0 is returned.
					String timezone = network.getTimezone();
					String timezoneId = DateUtils
							.getTimezoneFromId(Integer.valueOf(timezone));
					TimeZone tz = TimeZone.getTimeZone(timezoneId);
					// The range is converted per network, so each network's day boundaries follow
					// its own zone.
					Calendar calFromLocal = CalendarUtils
							.convertCalendar2TimeZoneCalendar(calFrom, tz);
					Calendar calToLocal = CalendarUtils
							.convertCalendar2TimeZoneCalendar(calTo, tz);

					List<CaptivePortalDailyUserUsage> newGenCaptivePortalDailyUserUsageList = generateCaptivePortalDailyUserUsageListByCalendar(
							network.getId(), calFromLocal, calToLocal);

					// A new helper is created per network, so the element list read below holds
					// only this network's sums. A null or empty generated list skips the network
					// entirely.
					CaptivePortalDailyUserUsagesHelper cpDailyUserUsagesHelper = new CaptivePortalDailyUserUsagesHelper();
					if (newGenCaptivePortalDailyUserUsageList != null
							&& newGenCaptivePortalDailyUserUsageList.size() > 0) {

						// Each generated row is fed into the helper. The list later read from
						// getElementList is what gets saved.
						for (CaptivePortalDailyUserUsage cpDailyUserUsage : newGenCaptivePortalDailyUserUsageList) {
							cpDailyUserUsagesHelper
									.addOrUpdateCalculateFields(cpDailyUserUsage);
						}

						if (tz != null) {
							List<CaptivePortalDailyUserUsage> sumCpDailyUserUsageList = cpDailyUserUsagesHelper
									.getElementList();
							// Copies stored ids onto rows that already exist for the same day and
							// key before they are added to the save list.
							paddingId2CaptivePortalDailyUserUsageListIfRecordExists(
									sumCpDailyUserUsageList, calFromLocal, tz);
							if (sumCpDailyUserUsageList != null) {
								captivePortalDailyUserUsageSavedList
										.addAll(sumCpDailyUserUsageList);
							}
						} else {
							log.warnf(
									"CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.doCaptivePortalUserDailyUsagesConsolidation(), timezone is null, orgId: %s, networkId:%s",
									orgId, network.getId());
						}

					}
				}

				// Everything is saved in one call after all networks are processed. For example,
				// networks yielding 4, 0 and 2 rows return 6 when the DAO reports true, and 0 when
				// it reports false.
				if (captivePortalDailyUserUsageSavedList != null
						&& captivePortalDailyUserUsageSavedList.size() > 0) {
					boolean areSaved = saveCaptivePortalDailyUserUsageList(captivePortalDailyUserUsageSavedList);
					if (!areSaved) {
						log.warnf(
								"CaptivePortalDailyUsageReportsMgr.doCaptivePortalUserDailyUsagesConsolidation() - areSaved: %s, orgId: %s",
								areSaved, orgId);
					} else {
						noOfRecordsDone = captivePortalDailyUserUsageSavedList
								.size();
					}
				}
			}

		} catch (Exception e) {
			log.error(
					"CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.doCaptivePortalUserDailyUsagesConsolidation()",
					e);
		}
		return noOfRecordsDone;
	}

	/**
	 * Rows lacking a report date or cpId are skipped. An exception stops the loop, leaving later
	 * rows without ids, but rows already given ids keep them.
	 */
	private void paddingId2CaptivePortalDailyUserUsageListIfRecordExists(
			List<CaptivePortalDailyUserUsage> captivePortalDailyUserUsageList,
			Calendar reportDate, TimeZone tz) {
		try {
			for (CaptivePortalDailyUserUsage cpDailyUserUsage : captivePortalDailyUserUsageList) {
				if (cpDailyUserUsage.getReportDate() != null
						&& cpDailyUserUsage.getCpId() != null) {
					CaptivePortalDailyUserUsage tmpCpDailyUserUsage = getCaptivePortalDailyUserUsageByDateAndCpIdAndUsernameAndUserGroupId(
							cpDailyUserUsage.getReportDate(),
							cpDailyUserUsage.getCpId(),
							cpDailyUserUsage.getUsername(),
							cpDailyUserUsage.getUserGroupId());

					if (tmpCpDailyUserUsage != null
							&& tmpCpDailyUserUsage.getReportDate() != null) {
						// Both calendars are built in the network zone from the stored row's
						// report date and recomputed before the day comparison.
						Calendar calReportDate = Calendar.getInstance();
						calReportDate.setTime(tmpCpDailyUserUsage
								.getReportDate());
						calReportDate.setTimeZone(tz);

						CalendarUtils.recomputeCalendar(calReportDate);
						Calendar calTmpReportDate = Calendar.getInstance();
						calTmpReportDate.setTimeZone(tz);
						calTmpReportDate.setTime(tmpCpDailyUserUsage
								.getReportDate());
						if (log.isDebugEnabled()) {
							log.debugf(
									"CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.paddingId2CaptivePortalDailyUserUsageListIfRecordExists(), before recompute: %s",
									calTmpReportDate);
						}
						CalendarUtils.recomputeCalendar(calTmpReportDate);
						if (log.isDebugEnabled()) {
							log.debugf(
									"CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.paddingId2CaptivePortalDailyUserUsageListIfRecordExists(), after recompute: %s",
									calTmpReportDate);
						}
						boolean isTheSameDate = isReportTheSameDate(
								calReportDate, calTmpReportDate);
						if (isTheSameDate) {
							// The id is copied only when both username and userGroupId are
							// non-null and equal to the stored row's values. Otherwise the row
							// keeps its own id.
							if (cpDailyUserUsage.getCpId().intValue() == cpDailyUserUsage
									.getCpId().intValue()
									&& cpDailyUserUsage.getUsername() != null
									&& cpDailyUserUsage.getUsername().equals(
											tmpCpDailyUserUsage.getUsername())
									&& cpDailyUserUsage.getUserGroupId() != null
									&& cpDailyUserUsage.getUserGroupId()
											.equals(tmpCpDailyUserUsage
													.getUserGroupId())) {
								
								cpDailyUserUsage.setId(tmpCpDailyUserUsage
										.getId());
							}
						}
					}

				}
			}
		} catch (Exception e) {
			log.error(
					"CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.paddingId2CaptivePortalDailyUsageReportListIfRecordExists()",
					e);
		}

	}

	/**
	 * Two calendars count as the same day when YEAR, MONTH and DATE match, each read in its own
	 * zone. Time of day is ignored, so 02:00 and 23:00 on one date match.
	 */
	private boolean isReportTheSameDate(Calendar calA, Calendar calB) {
		boolean isTheSame = false;
		if (log.isDebugEnabled()) {
			log.debugf(
					"CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.isReportTheSameDate(), calA:%s vs calB: %s",
					calA, calB);
		}
		if (calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR)
				&& calA.get(Calendar.MONTH) == calB.get(Calendar.MONTH)
				&& calA.get(Calendar.DATE) == calB.get(Calendar.DATE)) {
			isTheSame = true;
		}
		return isTheSame;
	}

	/**
	 * A fresh activities manager is created per call. On failure this returns null, which the
	 * caller handles like an empty list.
	 */
	private List<CaptivePortalDailyUserUsage> generateCaptivePortalDailyUserUsageListByCalendar(
			Integer networkId, Calendar calFrom, Calendar calTo) {
		List<CaptivePortalDailyUserUsage> captivePortalDailyUserUsageList = null;
		try {
			CaptivePortalActivitiesMgr captivePortalActivitiesMgr = new CaptivePortalActivitiesMgr(
					orgId);
			captivePortalDailyUserUsageList = captivePortalActivitiesMgr
					.generateCaptivePortalDailyUserUsageReportsList(calFrom,
							calTo, networkId);

		} catch (Exception e) {
			log.error(
					"CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.generateCaptivePortalDailyUsageReportListByDate()",
					e);
		}
		return captivePortalDailyUserUsageList;
	}

	/**
	 * Returns the DAO's result, or false when the DAO is null or throws.
	 */
	public boolean saveCaptivePortalDailyUserUsageList(
			List<CaptivePortalDailyUserUsage> captivePortalDailyUserUsageList) {
		boolean isSave = false;
		try {
			isSave = cpDailyUserUsagesDao
					.saveCaptivePortalDailyUserUsageList(captivePortalDailyUserUsageList);
		} catch (Exception e) {
			log.error(
					"CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.saveCaptivePortalDailyUsageReportList()",
					e);
		}
		return isSave;

	}

	/**
	 * The range is the bounds that CalendarUtils.trimDate2Minimum and trimDate2Maximum give for
	 * reportDate, and the four values are used as the lookup key. Returns null when nothing
	 * matches or the query fails.
	 */
	public CaptivePortalDailyUserUsage getCaptivePortalDailyUserUsageByDateAndCpIdAndUsernameAndUserGroupId(
			Date reportDate, Integer cpId, String username, String userGroupId) {
		CaptivePortalDailyUserUsage captivePortalDailyUserUsageReportRtn = null;
		try {
			Date from = CalendarUtils.trimDate2Minimum(reportDate);
			Date to = CalendarUtils.trimDate2Maximum(reportDate);
			List<CaptivePortalDailyUserUsage> captivePortalDailyUserUsageList = getCaptivePortalDailyUserUsageListByDateAndCpIdAndUsernameAndUserGroupId(
					from, to, cpId, username, userGroupId);
			if (captivePortalDailyUserUsageList != null
					&& captivePortalDailyUserUsageList.size() > 0) {
				// Several matches are only logged, and the first row in the DAO's order is used.
				if (captivePortalDailyUserUsageList.size() > 1) {
					log.warnf(
							"CAPPORTRPT20141014 - CaptivePortalDailyUserUsagesMgr.getCaptivePortalDailyUserUsageReportListByDateAndCpIdAndUsernameAndUserGroupId(), captivePortalDailyUsageReportList.size() > 1, %s",
							captivePortalDailyUserUsageList);
				}
				captivePortalDailyUserUsageReportRtn = captivePortalDailyUserUsageList
						.get(0);
			}
		} catch (Exception e) {
			log.error(
					"CAPPORTRPT20141014 - CaptivePortalDailyUserUsagesMgr.getCaptivePortalDailyUserUsageReportListByDateAndCpIdAndUsernameAndUserGroupId()",
					e);
		}
		return captivePortalDailyUserUsageReportRtn;

	}

	/**
	 * All five values go into one criteria object. Returns the DAO's list, or null on failure.
	 */
	public List<CaptivePortalDailyUserUsage> getCaptivePortalDailyUserUsageListByDateAndCpIdAndUsernameAndUserGroupId(
			Date dateFrom, Date dateTo, Integer cpId, String username,
			String userGroupId) {
		List<CaptivePortalDailyUserUsage> captivePortalDailyUserUsageList = null;
		try {
			CaptivePortalDailyUserUsagesCriteria criteria = new CaptivePortalDailyUserUsagesCriteria();
			criteria.setReportDateFrom(dateFrom);
			criteria.setReportDateTo(dateTo);
			criteria.setCpId(cpId);
			criteria.setUsername(username);
			criteria.setUserGroupId(userGroupId);
			captivePortalDailyUserUsageList = cpDailyUserUsagesDao
					.getCaptivePortalDailyUserUsageList(criteria);
		} catch (Exception e) {
			log.error(
					"CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.getCaptivePortalDailyUsageReport()",
					e);
		}

		return captivePortalDailyUserUsageList;
	}
}

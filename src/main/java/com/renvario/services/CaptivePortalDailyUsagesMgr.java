/*
 * Builds captive-portal daily usage records for one organization and stores them.
 * doCaptivePortalDailyUsagesConsolidation takes a time range and, for each network, converts it
 * into the network's local time zone. It has CaptivePortalActivitiesMgr generate usage rows and
 * passes them through CaptivePortalDailyUsagesHelper. Each computed row is matched against stored
 * rows for the same day and captive portal so it can take over the stored id, and all rows are
 * saved in one DAO call. Every public method catches its exceptions, logs them and returns false,
 * 0 or null instead of throwing.
 */
package com.renvario.services;

import com.renvario.control.dao.CaptivePortalDailyUsagesDAO;
import com.renvario.control.dao.NetworksDAO;
import com.renvario.control.dao.criteria.CaptivePortalDailyUsagesCriteria;
import com.renvario.control.entity.CaptivePortalDailyUsage;
import com.renvario.control.entity.Networks;
import com.renvario.control.json.util.DateUtils;
import com.renvario.helpers.CaptivePortalDailyUsagesHelper;
import com.renvario.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jboss.logging.Logger;

public class CaptivePortalDailyUsagesMgr {

	private static final Logger log = Logger.getLogger(CaptivePortalDailyUsagesMgr.class);
	/**
	 * This DAO serves both the lookups of existing rows and the final save. It stays null if
	 * construction in init fails, and later calls then end in their own catch blocks.
	 */
	private CaptivePortalDailyUsagesDAO cpDailyUsageReportsDao;
	private String orgId;

	public CaptivePortalDailyUsagesMgr(String orgId) {
		this.orgId = orgId;
		init();
	}

	public void init() {
		try {
			cpDailyUsageReportsDao = new CaptivePortalDailyUsagesDAO(orgId);
		} catch (Exception e) {
			log.error("CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.init()", e);
		}
	}

	/**
	 * Returns true only when the DAO call completes without throwing. The list is saved as a
	 * whole, with no per-row result.
	 */
	public boolean saveCaptivePortalDailyUsageList(List<CaptivePortalDailyUsage> captivePortalDailyUsageList) {
		boolean areSaved = false;
		try {
			cpDailyUsageReportsDao.saveCaptivePortalDailyUsageList(captivePortalDailyUsageList);
			areSaved = true;
		} catch (Exception e) {
			log.error("CaptivePortalDailyUsagesMgr.saveCaptivePortalDailyUsageList() - Exception: " + orgId, e);
		}
		return areSaved;
	}

	/**
	 * Passing null as the network list makes the three-argument overload load every network of the
	 * organization.
	 */
	public int doCaptivePortalDailyUsagesConsolidation(Calendar calFrom, Calendar calTo) {
		int noOfRecordsDone = 0;
		try {
			noOfRecordsDone = doCaptivePortalDailyUsagesConsolidation(calFrom, calTo, null);
		} catch (Exception e) {
			log.error("CaptivePortalDailyUsagesMgr.doCaptivePortalDailyUsagesConsolidation() - Exception: " + orgId, e);
		}
		return noOfRecordsDone;
	}
	
	public int doCaptivePortalDailyUsagesConsolidation(Calendar calFrom, Calendar calTo,List<Networks> networkList) {
		int noOfRecordsDone = 0;
		try {
			// Only a null list triggers the load. An empty list from a caller produces no work and
			// a result of 0.
			if (networkList == null) {
				NetworksDAO networksDao = new NetworksDAO(orgId);
				networkList = networksDao.getAllNetworks();
			}

			if (networkList != null && networkList.size() > 0) {
				List<CaptivePortalDailyUsage> captivePortalDailyUsageSaveList = new ArrayList<CaptivePortalDailyUsage>();
				for (Networks network : networkList) {
					String timezone = network.getTimezone();
					// The network stores its zone as a numeric id in text. A non-numeric value
					// throws here and is caught by the outer handler, which aborts the whole run,
					// so rows built for earlier networks are not saved either.
					String timezoneId = DateUtils.getTimezoneFromId(Integer.valueOf(timezone));
					TimeZone tz = TimeZone.getTimeZone(timezoneId);
					Calendar calFromLocal = CalendarUtils.convertCalendar2TimeZoneCalendar(calFrom, tz);
					Calendar calToLocal = CalendarUtils.convertCalendar2TimeZoneCalendar(calTo, tz);
					List<CaptivePortalDailyUsage> newGenCaptivePortalDailyUsageReportList = generateCaptivePortalDailyUsageReportListByCalendar(orgId,
							network.getId(), calFromLocal, calToLocal);
					// A fresh helper per network keeps each network's computed rows separate, so
					// getElementList below returns only this network's rows.
					CaptivePortalDailyUsagesHelper cpDailyUsageReportsHelper = new CaptivePortalDailyUsagesHelper();
					if (newGenCaptivePortalDailyUsageReportList != null && newGenCaptivePortalDailyUsageReportList.size() > 0) {
						for (CaptivePortalDailyUsage cpDailyUsageReport : newGenCaptivePortalDailyUsageReportList) {
							cpDailyUsageReportsHelper.addOrUpdateCalculateFields(cpDailyUsageReport);
						}
						if (tz != null) {
							List<CaptivePortalDailyUsage> computedCpDailyUsageReportList = cpDailyUsageReportsHelper.getElementList();
							// Ids are matched before the rows join the save list, so rows already
							// stored for that day carry their existing id into the save.
							paddingId2CaptivePortalDailyUsageReportListIfRecordExists(computedCpDailyUsageReportList, calFromLocal, tz);
							captivePortalDailyUsageSaveList.addAll(computedCpDailyUsageReportList);
						} else {
							log.warnf("CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.doCaptivePortalDailyUsagesConsolidation(), timezone is null, orgId: %s, networkId:%s", 
									orgId, network.getId());
						}
					}
				}

				// All networks are saved together, so one failing save loses every network's rows.
				// The returned count is the list size only on success, and 0 otherwise.
				if (captivePortalDailyUsageSaveList != null && captivePortalDailyUsageSaveList.size() > 0) {
					boolean areSaved = saveCaptivePortalDailyUsageList(captivePortalDailyUsageSaveList);
					if (!areSaved) {
						log.warnf("CaptivePortalDailyUsagesReportsMgr.doCaptivePortalDailyUsagesConsolidation() - areSaved: %s, orgId: %s", areSaved, orgId);
					} else {
						noOfRecordsDone = captivePortalDailyUsageSaveList.size();
					}
				}
			}

		} catch (Exception e) {
			log.error("CAPPORTRPT20141014 - CaptivePortalDailyUsagesReportsMgr.doCaptivePortalDailyUsagesConsolidation()", e);
		}
		return noOfRecordsDone;
	}

	/**
	 * For each row with a report date and captive-portal id, this looks up the stored row for the
	 * same day and id. Both dates are viewed in the network's time zone before their days are
	 * compared, so a row at 23:30 local and a stored row at 00:10 the next local day count as
	 * different days. An exception stops the loop and leaves later rows without a stored id, but
	 * the caller still adds and saves the whole list.
	 */
	private void paddingId2CaptivePortalDailyUsageReportListIfRecordExists(List<CaptivePortalDailyUsage> captivePortalDailyUsageReportList, Calendar reportDate, TimeZone tz) {
		try {
			for (CaptivePortalDailyUsage cpDailyUsageReport : captivePortalDailyUsageReportList) {
				if (cpDailyUsageReport.getReportDate() != null && cpDailyUsageReport.getCpId() != null) {
					CaptivePortalDailyUsage tmpCpDailyUsageReport = getCaptivePortalDailyUsageReportByDateAndCpId(cpDailyUsageReport.getReportDate(),
							cpDailyUsageReport.getCpId());

					if (tmpCpDailyUsageReport != null && tmpCpDailyUsageReport.getReportDate() != null) {
						Calendar calReportDate = Calendar.getInstance();
						calReportDate.setTime(cpDailyUsageReport.getReportDate());
						calReportDate.setTimeZone(tz);
						CalendarUtils.recomputeCalendar(calReportDate);
						
						Calendar calTmpReportDate = Calendar.getInstance();
						calTmpReportDate.setTimeZone(tz);
						calTmpReportDate.setTime(tmpCpDailyUsageReport.getReportDate());
						if (log.isDebugEnabled()) {
							log.debugf("CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.paddingId2CaptivePortalDailyUsageReportListIfRecordExists(), before recompute: %s", calTmpReportDate);
						}
						CalendarUtils.recomputeCalendar(calTmpReportDate);
						if (log.isDebugEnabled()) {
							log.debugf("CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.paddingId2CaptivePortalDailyUsageReportListIfRecordExists(), after recompute: %s", calTmpReportDate);
						}
						// create() runs on every row that has a stored counterpart, even when the
						// date check below fails. replace() follows only after the id is copied.
						cpDailyUsageReport.create();
						boolean isTheSameDate = isReportTheSameDate(calReportDate, calTmpReportDate);
						// intValue() compares the ids by value; == on two Integer objects would
						// compare references.
						if (isTheSameDate && cpDailyUsageReport.getCpId().intValue() == tmpCpDailyUsageReport.getCpId().intValue()) {
							cpDailyUsageReport.setId(tmpCpDailyUsageReport.getId());
							cpDailyUsageReport.replace();
						}
					}
				}
			}
		} catch (Exception e) {
			log.error("CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.paddingId2CaptivePortalDailyUsageReportListIfRecordExists()", e);
		}
	}

	/**
	 * Compares year, month and day-of-month as each calendar shows them in its own time zone.
	 * Hours and minutes are ignored.
	 */
	private boolean isReportTheSameDate(Calendar calA, Calendar calB) {
		boolean isTheSame = false;
		if (log.isDebugEnabled()) {
			log.debugf("CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.isReportTheSameDate(), calA:%s vs calB: %s", calA, calB);
		}
		if (calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR) && calA.get(Calendar.MONTH) == calB.get(Calendar.MONTH)
				&& calA.get(Calendar.DAY_OF_MONTH) == calB.get(Calendar.DAY_OF_MONTH)) {
			isTheSame = true;
		}
		return isTheSame;
	}

	/**
	 * Returns null when generation throws. The caller treats this like an empty list and skips
	 * that network.
	 */
	private List<CaptivePortalDailyUsage> generateCaptivePortalDailyUsageReportListByCalendar(String orgId, Integer networkId, Calendar calFrom, Calendar calTo) {
		List<CaptivePortalDailyUsage> captivePortalDailyUsageReportList = null;
		try {
			CaptivePortalActivitiesMgr captivePortalActivitiesMgr = new CaptivePortalActivitiesMgr(orgId);
			captivePortalDailyUsageReportList = captivePortalActivitiesMgr.generateCaptivePortalDailyUsageReportsList(calFrom, calTo, networkId);

		} catch (Exception e) {
			log.error("CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.generateCaptivePortalDailyUsageReportListByDate()", e);
		}
		return captivePortalDailyUsageReportList;
	}

	/**
	 * Searches the whole day of reportDate, from the trimmed minimum to the trimmed maximum time.
	 * With several matches it logs a warning and returns the first one the DAO gave. With none, or
	 * on error, it returns null.
	 */
	public CaptivePortalDailyUsage getCaptivePortalDailyUsageReportByDateAndCpId(Date reportDate, Integer cpId) {
		CaptivePortalDailyUsage captivePortalDailyUsageReportRtn = null;
		try {
			Date from = CalendarUtils.trimDate2Minimum(reportDate);
			Date to = CalendarUtils.trimDate2Maximum(reportDate);
			List<CaptivePortalDailyUsage> captivePortalDailyUsageReportList = getCaptivePortalDailyUsageReportListByDateAndCpId(from, to, cpId);
			if (captivePortalDailyUsageReportList != null && captivePortalDailyUsageReportList.size() > 0) {
				if (captivePortalDailyUsageReportList.size() > 1) {
					log.warnf("CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.getCaptivePortalDailyUsageReportByDateAndCpId(), captivePortalDailyUsageReportList.size() > 1, %s",
							captivePortalDailyUsageReportList);
				}
				captivePortalDailyUsageReportRtn = captivePortalDailyUsageReportList.get(0);
			}
		} catch (Exception e) {
			log.error("CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.getCaptivePortalDailyUsageReportByDate()", e);
		}
		return captivePortalDailyUsageReportRtn;
	}

	/**
	 * Both date bounds and the captive-portal id go into one criteria object. A null result means
	 * the query failed.
	 */
	public List<CaptivePortalDailyUsage> getCaptivePortalDailyUsageReportListByDateAndCpId(Date dateFrom, Date dateTo, Integer cpId) {
		List<CaptivePortalDailyUsage> captivePortalDailyUsageReportList = null;
		try {

			CaptivePortalDailyUsagesCriteria criteria = new CaptivePortalDailyUsagesCriteria();
			criteria.setReportDateFrom(dateFrom);
			criteria.setReportDateTo(dateTo);
			criteria.setCpId(cpId);
			captivePortalDailyUsageReportList = cpDailyUsageReportsDao.getCaptivePortalDailyUsageReport(criteria);

		} catch (Exception e) {
			log.error("CAPPORTRPT20141014 - CaptivePortalDailyUsageReportsMgr.getCaptivePortalDailyUsageReport()", e);
		}
		return captivePortalDailyUsageReportList;
	}

}

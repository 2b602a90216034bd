/*
 * Consolidates per-device, per-SSID-and-encryption transmit and receive totals for a time window
 * into one stored daily usage record per key. The constructor builds an organization-scoped daily
 * usage DAO. Consolidation resolves the networks, shifts the window into each network's time zone
 * and gets the totals from DeviceSsidUsagesMgr. For each total it updates the matching stored
 * record in that window or creates a new one, then hands the batch to the DAO's list save.
 */
package com.renvario.services;

import com.renvario.control.dao.DailyDeviceSsidUsagesDAO;
import com.renvario.control.dao.NetworksDAO;
import com.renvario.control.entity.Networks;
import com.renvario.control.entity.report.DailyDeviceSsidUsages;
import com.renvario.control.json.util.DateUtils;
import com.renvario.utils.CalendarUtils;
import com.renvario.utils.CommonUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.jboss.logging.Logger;

public class DeviceSsidDailyUsagesMgr {

	private static final Logger log = Logger.getLogger(DeviceSsidDailyUsagesMgr.class);
	private String orgId;
	/**
	 * Scoped to orgId; if construction fails it stays null, so later lookups and saves fail inside
	 * their own try blocks and return null or false.
	 */
	private DailyDeviceSsidUsagesDAO deviceSsidDailyUsagesDao = null;

	public DeviceSsidDailyUsagesMgr(String orgId) {
		this.orgId = orgId;
		this.init();
	}

	private void init() {
		try {
			this.deviceSsidDailyUsagesDao = new DailyDeviceSsidUsagesDAO(orgId);
		} catch (Exception e) {
			log.error("DeviceSsidDailyUsagesmgr.init() - Exception: ", e);
		}
	}

	/**
	 * Passes a null network list so every network of the organization is processed.
	 */
	public int doDeviceSsidDailyUsagesConsolidation(Calendar calFrom, Calendar calTo) {
		int noOfRecordsDone = 0;
		try {
			noOfRecordsDone = this.doDeviceSsidDailyUsagesConsolidation(calFrom, calTo, null);
		} catch (Exception e) {
			log.error("DeviceSsidDailyUsagesMgr.doDeviceDailyUsagesConsolidation() - Exception: ", e);
		}
		return noOfRecordsDone;
	}

	/**
	 * Returns how many daily records were created or updated across all networks, counted whether
	 * or not the batch save reports success.
	 */
	public int doDeviceSsidDailyUsagesConsolidation(Calendar calFrom, Calendar calTo, List<Networks> networkList) {

		int noOfRecordsDone = 0;
		try {
			// A null list means load all of the organization's networks through NetworksDAO.
			if(networkList == null){
				NetworksDAO networksDao = new NetworksDAO(this.orgId, true);
				networkList = networksDao.getAllNetworks();
			}

			// Any exception ends the loop, and the count gathered up to that point is returned.
			for (Networks network : networkList) {

				if(log.isInfoEnabled()){
					log.infof("DeviceSsidDailyUsagesMgr.doDeviceDailyUsagesConsolidation - working on: orgId = %s, netId = %d", this.orgId, network.getId());
				}

				if(network != null){
					String timezone = network.getTimezone();
					// The network's timezone is stored as a numeric id string; a non-numeric value
					// makes Integer.valueOf throw and stops all remaining networks.
					String timezoneId = DateUtils.getTimezoneFromId(Integer.valueOf(timezone));
					TimeZone tz = TimeZone.getTimeZone(timezoneId);            
					// Shifting both bounds into the network's zone makes the lookup window and the
					// stored datetime follow that network's local day.
					Calendar calFromLocal = CalendarUtils.convertCalendar2TimeZoneCalendar(calFrom, tz);
					Calendar calToLocal = CalendarUtils.convertCalendar2TimeZoneCalendar(calTo, tz);
					DeviceSsidUsagesMgr deviceSsidUsagesMgr = new DeviceSsidUsagesMgr(this.orgId);
					List<DailyDeviceSsidUsages> devResultList = deviceSsidUsagesMgr.getEssidEncryptionTotalTxRxWithTimePeriod(network.getId(), calFromLocal, calToLocal);

					if(devResultList != null && devResultList.size() > 0){
						List<DailyDeviceSsidUsages> dailyDeviceSsidUsageList = new ArrayList<DailyDeviceSsidUsages>();
						for(DailyDeviceSsidUsages devSsidDailyUsageResult : devResultList){

							Integer networkId = devSsidDailyUsageResult.getNetworkId();
							Integer deviceId = devSsidDailyUsageResult.getDeviceId();
							String essid = devSsidDailyUsageResult.getEssid();
							String encryption = devSsidDailyUsageResult.getEncryption();
							// Totals missing any of the four key fields are skipped with a warning
							// and not counted.
							if(networkId != null && deviceId != null && essid != null && encryption != null){
								// Looking up an existing record for the same key and window lets a
								// rerun over the same day update that row.
								DailyDeviceSsidUsages deviceSsidDailyUsages = this.findByNetworkIdDeviceIdEssidEncryptionDateRange(networkId, deviceId, essid, encryption, calFromLocal, calToLocal);
								if(deviceSsidDailyUsages == null){
									deviceSsidDailyUsages = new DailyDeviceSsidUsages();
									deviceSsidDailyUsages.setNetworkId(networkId);
									deviceSsidDailyUsages.setDeviceId(deviceId);	
									// New records are stamped at the window start, as both a Date
									// and a unixtime.
									deviceSsidDailyUsages.setDatetime(calFromLocal.getTime());
									deviceSsidDailyUsages.setEssid(essid);
									deviceSsidDailyUsages.setEncryption(encryption);
									// Totals arrive as doubles and are stored as floats.
									deviceSsidDailyUsages.setTx(CommonUtils.safeDoubleToFloat(devSsidDailyUsageResult.getTx()));
									deviceSsidDailyUsages.setRx(CommonUtils.safeDoubleToFloat(devSsidDailyUsageResult.getRx()));
									deviceSsidDailyUsages.setUnixtime(CalendarUtils.changeDate2Unixtime(calFromLocal.getTime()));
									deviceSsidDailyUsages.create();
								} else {
									deviceSsidDailyUsages.setTx(CommonUtils.safeDoubleToFloat(devSsidDailyUsageResult.getTx()));
									deviceSsidDailyUsages.setRx(CommonUtils.safeDoubleToFloat(devSsidDailyUsageResult.getRx()));
									deviceSsidDailyUsages.saveOrUpdate();
								}
								dailyDeviceSsidUsageList.add(deviceSsidDailyUsages);
							}else{
								log.warnf("DeviceSsidDailyUsagesMgr.doDeviceDailyUsagesConsolidation(), networkId or deviceId or essid or encryption is/are null. (%s, %s, %s, %s)", networkId, deviceId, essid, encryption);
							}
						}
						if(dailyDeviceSsidUsageList != null && dailyDeviceSsidUsageList.size() > 0){
							// Records already written one by one through create or saveOrUpdate
							// are passed again to the DAO as a list.
							boolean areSaved = this.saveDeviceSsidDailyUsagesList(dailyDeviceSsidUsageList);
							noOfRecordsDone += dailyDeviceSsidUsageList.size();
							if(!areSaved){
								log.warnf("DeviceSsidDailyUsagesMgr.doDeviceDailyUsagesConsolidation()");
							}
						}
					}
				}
			}

		} catch (Exception e) {
			log.error("startProcessDailySsidUsages Error in accessing report consolidate job table 38- "+this.orgId, e);
		}

		return noOfRecordsDone;

	}

	/**
	 * Returns null when no record matches or the lookup throws.
	 */
	public DailyDeviceSsidUsages findByNetworkIdDeviceIdEssidEncryptionDateRange(Integer networkId, Integer deviceId, String essid, String encryption, Calendar calFrom, Calendar calTo){
		DailyDeviceSsidUsages deviceSsidDailyUsages = null;
		try {
			deviceSsidDailyUsages = this.deviceSsidDailyUsagesDao.findByNetworkIdDeviceIdEssidEncryptionDateRange(networkId, deviceId, essid, encryption, calFrom, calTo);
		} catch (Exception e) {
			log.error("DeviceSsidUsagesMgr.findByDeviceIdEssidEncryptionDateRange()", e);
		}
		return deviceSsidDailyUsages;
	}

	/**
	 * All exceptions, including SQL ones, are caught here, so a failure yields false, not a thrown
	 * exception.
	 */
	public boolean saveDeviceSsidDailyUsagesList(List<DailyDeviceSsidUsages> deviceSsidDailyUsageList) throws SQLException{
		boolean isSaved = false;
		try {
			isSaved = this.deviceSsidDailyUsagesDao.saveDeviceSsidDailyUsagesList(deviceSsidDailyUsageList);
		} catch (Exception e) {
			log.error("DeviceSsidDailyUsagesMgr.saveDeviceSsidDailyUsagesList() - Exception: ", e);
		}
		return isSaved;
	}
}

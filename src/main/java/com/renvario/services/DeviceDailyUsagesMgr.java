package com.renvario.services;

import com.renvario.control.dao.DailyDeviceUsagesDAO;
import com.renvario.control.entity.report.DailyDeviceUsages;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads one organisation's daily device WAN usages; a read error is thrown to the caller.
 */
public class DeviceDailyUsagesMgr {

	private final DailyDeviceUsagesDAO dailyDeviceUsagesDao;

	public DeviceDailyUsagesMgr(String orgId, boolean readonly) throws SQLException {
		dailyDeviceUsagesDao = new DailyDeviceUsagesDAO(orgId, readonly);
	}

	public List<Integer> getDistinctWanIdsWithDeviceId(Integer networkId, Integer deviceId) throws SQLException {
		return dailyDeviceUsagesDao.getDistinctWanList(networkId, deviceId);
	}

	/** The WAN's daily rows up to unixtime, newest first. */
	public List<DailyDeviceUsages> getRecordsByDeviceIdAndWanIdV2(Integer networkId, Integer deviceId, Integer wanId, int unixtime) throws SQLException {
		return dailyDeviceUsagesDao.getRecords(networkId, deviceId, wanId, null, unixtime);
	}
}

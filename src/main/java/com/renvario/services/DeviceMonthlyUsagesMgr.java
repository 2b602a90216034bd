package com.renvario.services;

import com.renvario.control.dao.DeviceMonthlyUsagesDAO;
import com.renvario.control.entity.report.DeviceMonthlyUsages;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads one organisation's monthly device WAN usages; a read error is thrown to the caller.
 */
public class DeviceMonthlyUsagesMgr {

	private final DeviceMonthlyUsagesDAO deviceMonthlyUsagesDao;

	public DeviceMonthlyUsagesMgr(String orgId) throws SQLException {
		deviceMonthlyUsagesDao = new DeviceMonthlyUsagesDAO(orgId);
	}

	public List<Integer> getDistinctWanList(Integer networkId, Integer deviceId) throws SQLException {
		return deviceMonthlyUsagesDao.getDistinctWanList(networkId, deviceId);
	}

	/** The WAN's monthly rows up to unixtime, newest first. */
	public List<DeviceMonthlyUsages> getRecordsWithDeviceIdAndWanIdV2(Integer networkId, Integer deviceId, Integer wanId, int unixtime) throws SQLException {
		return deviceMonthlyUsagesDao.getRecords(networkId, deviceId, wanId, null, unixtime);
	}
}

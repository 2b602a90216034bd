package com.renvario.services;

import com.renvario.control.dao.DeviceUsagesDAO;
import com.renvario.control.entity.report.DeviceUsages;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads one organisation's hourly device WAN usages; a read error is thrown to the caller.
 */
public class DeviceUsagesMgr {

	private final DeviceUsagesDAO deviceUsagesDao;

	public DeviceUsagesMgr(String orgId) throws SQLException {
		deviceUsagesDao = new DeviceUsagesDAO(orgId);
	}

	public List<Integer> getDistinctWanList(Integer deviceId, Integer networkId) throws SQLException {
		return deviceUsagesDao.getDistinctWanList(networkId, deviceId);
	}

	/** The WAN's hourly rows with from <= unixtime <= to, newest first. */
	public List<DeviceUsages> getRecordsByDeviceIdAndWanIdAndTimeV2(Integer networkId, Integer deviceId, Integer wanId, int from, int to) throws SQLException {
		return deviceUsagesDao.getRecords(networkId, deviceId, wanId, from, to);
	}
}

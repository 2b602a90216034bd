package com.renvario.services;

import com.renvario.control.dao.DeviceDpiUsagesDAO;
import com.renvario.control.entity.report.DeviceDailyDpiUsages;
import com.renvario.control.entity.report.DeviceMonthlyDpiUsages;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one organisation's daily DPI usages; a read error is thrown to the caller.
 */
public class DeviceDpiDailyUsagesMgr {

	private final DeviceDpiUsagesDAO deviceDpiUsagesDao;

	public DeviceDpiDailyUsagesMgr(String orgId) throws SQLException {
		deviceDpiUsagesDao = new DeviceDpiUsagesDAO(orgId);
	}

	/** The network's daily DPI rows from calFrom up to calTo, their sizes summed per device and service. */
	public List<DeviceMonthlyDpiUsages> getDeviceDpiMonthlyUsagesRecords(int networkId, Calendar calFrom, Calendar calTo) throws SQLException {
		Map<String, DeviceMonthlyDpiUsages> sums = new LinkedHashMap<String, DeviceMonthlyDpiUsages>();
		for (DeviceDailyDpiUsages daily : deviceDpiUsagesDao.getDeviceDpiDailyUsagesRecords(networkId, calFrom, calTo)) {
			String key = daily.getDevice_id() + "\n" + daily.getService();
			DeviceMonthlyDpiUsages sum = sums.get(key);
			if (sum == null) {
				sum = new DeviceMonthlyDpiUsages();
				sum.setNetwork_id(daily.getNetwork_id());
				sum.setDevice_id(daily.getDevice_id());
				sum.setService(daily.getService());
				sum.setSize(0L);
				sums.put(key, sum);
			}
			if (daily.getSize() != null) {
				sum.setSize(sum.getSize() + daily.getSize());
			}
		}
		return new ArrayList<DeviceMonthlyDpiUsages>(sums.values());
	}
}

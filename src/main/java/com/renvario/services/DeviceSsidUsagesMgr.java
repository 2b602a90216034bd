package com.renvario.services;

import com.renvario.control.dao.DailyDeviceSsidUsagesDAO;
import com.renvario.control.entity.report.DailyDeviceSsidUsages;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

/**
 * Reads one organisation's hourly device SSID usages; a read error is thrown to the caller.
 */
public class DeviceSsidUsagesMgr {

	private final DailyDeviceSsidUsagesDAO dailyDeviceSsidUsagesDao;

	public DeviceSsidUsagesMgr(String orgId) throws SQLException {
		dailyDeviceSsidUsagesDao = new DailyDeviceSsidUsagesDAO(orgId);
	}

	/** tx and rx of the network's hourly rows from calFrom up to calTo, summed per device, ESSID and encryption. */
	public List<DailyDeviceSsidUsages> getEssidEncryptionTotalTxRxWithTimePeriod(Integer networkId, Calendar calFrom, Calendar calTo) throws SQLException {
		return dailyDeviceSsidUsagesDao.getEssidEncryptionTotalTxRxWithTimePeriod(networkId, calFrom, calTo);
	}
}

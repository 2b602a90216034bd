/*
 * Reads and writes an organisation's daily per-device SSID usage, and builds daily totals from the
 * hourly rows. getEssidEncryptionTotalTxRxWithTimePeriod reads one network's hourly rows for a
 * range and folds them into one row per network, device, ESSID and encryption. A single-row lookup
 * by key and range finds a stored daily row, and the batch save writes a list in one commit. Every
 * query opens its own session and closes it in finally.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.report.DailyDeviceSsidUsages;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.peplink.api.db.query.Condition;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jboss.logging.Logger;

/**
 * DAO for the organization's daily_device_ssid_usages table, and the reader of the hourly
 * device_ssid_usages rows they are summed from. Ranges run from calFrom up to but not including calTo.
 */
public class DailyDeviceSsidUsagesDAO extends BaseDAO<DailyDeviceSsidUsages, Integer> {
	private static final Logger log = Logger.getLogger(DailyDeviceSsidUsagesDAO.class);

	public DailyDeviceSsidUsagesDAO(String orgId) throws SQLException {
		super(DailyDeviceSsidUsages.class, orgId);
	}

	/**
	 * Milliseconds are cut off by the division: 1700000000999 ms gives 1700000000 seconds,
	 * matching the whole-second unixtime columns.
	 */
	private static int unixtime(Calendar cal) {
		return (int) (cal.getTimeInMillis() / 1000L);
	}

	/** The first daily row of the key whose unixtime lies in the range, or null. */
	public DailyDeviceSsidUsages findByNetworkIdDeviceIdEssidEncryptionDateRange(Integer networkId, Integer deviceId, String essid, String encryption, Calendar calFrom, Calendar calTo) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(DailyDeviceSsidUsages.class);
			query.addCriteria("network_id", " = ", networkId);
			query.addCondition(Condition.AND);
			query.addCriteria("device_id", " = ", deviceId);
			query.addCondition(Condition.AND);
			query.addCriteria("essid", " = ", essid);
			query.addCondition(Condition.AND);
			query.addCriteria("encryption", " = ", encryption);
			query.addCondition(Condition.AND);
			query.addCriteria("unixtime", " >= ", unixtime(calFrom));
			query.addCondition(Condition.AND);
			query.addCriteria("unixtime", " < ", unixtime(calTo));
			// Ascending unixtime with a limit of 1 picks the earliest matching row when the range
			// holds several.
			query.addOrderBy("unixtime", true);
			query.setLimit(1);
			return (DailyDeviceSsidUsages) query.executeQueryAsSingleObject();
		} finally {
			session.close();
		}
	}

	/** tx and rx of the network's hourly device_ssid_usages rows in the range, summed per device, ESSID and encryption. */
	@SuppressWarnings("unchecked")
	public List<DailyDeviceSsidUsages> getEssidEncryptionTotalTxRxWithTimePeriod(Integer networkId, Calendar calFrom, Calendar calTo) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(DailyDeviceSsidUsages.class);
			// The rows come from the hourly table but are read into daily entity objects, so the
			// two tables' columns must line up.
			query.setTableName("device_ssid_usages");
			query.addCriteria("network_id", " = ", networkId);
			query.addCondition(Condition.AND);
			query.addCriteria("unixtime", " >= ", unixtime(calFrom));
			query.addCondition(Condition.AND);
			query.addCriteria("unixtime", " < ", unixtime(calTo));
			// LinkedHashMap keeps the groups in the order their first row was read; the key is a
			// List, so two keys match when their four elements are equal.
			Map<List<Object>, DailyDeviceSsidUsages> sums = new LinkedHashMap<List<Object>, DailyDeviceSsidUsages>();
			for (DailyDeviceSsidUsages row : (List<DailyDeviceSsidUsages>) query.executeQueryAsObject()) {
				List<Object> key = Arrays.<Object>asList(row.getNetworkId(), row.getDeviceId(), row.getEssid(), row.getEncryption());
				DailyDeviceSsidUsages sum = sums.get(key);
				// A group's first row becomes its running total; its hourly id is cleared so the
				// sum carries no id from the hourly table.
				if (sum == null) {
					row.setId(null);
					sums.put(key, row);
				} else {
					sum.setTx(add(sum.getTx(), row.getTx()));
					sum.setRx(add(sum.getRx(), row.getRx()));
				}
			}
			log.debugf("getEssidEncryptionTotalTxRxWithTimePeriod: networkId=%s, %s sums", networkId, (Object) sums.size());
			return new ArrayList<DailyDeviceSsidUsages>(sums.values());
		} finally {
			session.close();
		}
	}

	/**
	 * A null is treated as absent: tx values 10, null and 5 sum to 15, and the total stays null
	 * only when every value is null.
	 */
	private static Double add(Double a, Double b) {
		return a == null ? b : b == null ? a : Double.valueOf(a + b);
	}

	/** Writes the rows in one batch, each as it is marked. Any exception is logged and yields false. */
	public boolean saveDeviceSsidDailyUsagesList(List<DailyDeviceSsidUsages> deviceSsidDailyUsageList) throws SQLException {
		boolean isSave = false;
		DBConnection batchConnection = null;
		try {
			batchConnection = getSession();
			// A null list is skipped, and the commit then runs with nothing queued.
			if (deviceSsidDailyUsageList != null) {
				for (DailyDeviceSsidUsages usage : deviceSsidDailyUsageList) {
					batchConnection.addBatch(usage);
				}
			}
			batchConnection.commit();
			isSave = true;
		} catch (Exception e) {
			log.error("DailyDeviceSsidUsagesDAO.saveDeviceSsidDailyUsagesList() - Exception: ", e);
		} finally {
			// Only a session that getSession actually returned is closed.
			if (batchConnection != null) {
				batchConnection.close();
			}
		}
		return isSave;
	}
}

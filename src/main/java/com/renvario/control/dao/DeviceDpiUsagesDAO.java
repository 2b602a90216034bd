/*
 * Reads one network's daily DPI usage rows of an organisation for a time window. The single query
 * filters on network id and a half-open unixtime range built from two Calendars, orders the rows
 * by ascending unixtime, and closes its session in finally.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.report.DeviceDailyDpiUsages;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.peplink.api.db.query.Condition;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

/**
 * DAO for the organization's daily DPI usage rows (device_daily_dpi_usages).
 */
public class DeviceDpiUsagesDAO extends BaseDAO<DeviceDailyDpiUsages, Integer> {

	public DeviceDpiUsagesDAO(String orgId) throws SQLException {
		super(DeviceDailyDpiUsages.class, orgId);
	}

	/** The network's daily DPI rows from calFrom up to but not including calTo, oldest first. */
	@SuppressWarnings("unchecked")
	public List<DeviceDailyDpiUsages> getDeviceDpiDailyUsagesRecords(int networkId, Calendar calFrom, Calendar calTo) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(DeviceDailyDpiUsages.class);
			query.addCriteria("network_id", " = ", networkId);
			query.addCondition(Condition.AND);
			// Calendar times become whole epoch seconds to match the unixtime column; calTo itself
			// is excluded, so midnight to the next midnight covers exactly one day.
			query.addCriteria("unixtime", " >= ", (int) (calFrom.getTimeInMillis() / 1000L));
			query.addCondition(Condition.AND);
			query.addCriteria("unixtime", " < ", (int) (calTo.getTimeInMillis() / 1000L));
			query.addOrderBy("unixtime", true);
			return (List<DeviceDailyDpiUsages>) query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}
}

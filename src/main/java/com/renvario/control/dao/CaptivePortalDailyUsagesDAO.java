package com.renvario.control.dao;

import com.renvario.control.dao.criteria.CaptivePortalDailyUsagesCriteria;
import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.CaptivePortalDailyUsage;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.peplink.api.db.query.Condition;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for the daily usage rows of the captive portals of one organisation.
 */
public class CaptivePortalDailyUsagesDAO extends BaseDAO<CaptivePortalDailyUsage, Integer> {

	public CaptivePortalDailyUsagesDAO(String orgId) throws SQLException {
		super(CaptivePortalDailyUsage.class, orgId);
	}

	/**
	 * Rows whose report date lies in the criteria's inclusive range, of its portal; a null field
	 * adds no condition. Ordered by report date.
	 */
	@SuppressWarnings("unchecked")
	public List<CaptivePortalDailyUsage> getCaptivePortalDailyUsageReport(CaptivePortalDailyUsagesCriteria criteria) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(persistentClass);
			int n = and(query, 0, "report_date", " >= ", criteria.getReportDateFrom());
			n = and(query, n, "report_date", " <= ", criteria.getReportDateTo());
			and(query, n, "cp_id", " = ", criteria.getCpId());
			query.addOrderBy("report_date");
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}

	/**
	 * Writes the rows in one transaction, each as it is marked (insert, replace by id, or upsert).
	 */
	public void saveCaptivePortalDailyUsageList(List<CaptivePortalDailyUsage> captivePortalDailyUsageList) throws SQLException {
		DBConnection session = getSession();
		try {
			for (CaptivePortalDailyUsage usage : captivePortalDailyUsageList) {
				session.addBatch(usage);
			}
			session.commit();
		} finally {
			session.close();
		}
	}

	/** Adds "column operator value" when value is set, joined by AND; answers the conditions so far. */
	static int and(DBQuery query, int count, String column, String operator, Object value) {
		if (value == null) {
			return count;
		}
		if (count > 0) {
			query.addCondition(Condition.AND);
		}
		query.addCriteria(column, operator, value);
		return count + 1;
	}
}

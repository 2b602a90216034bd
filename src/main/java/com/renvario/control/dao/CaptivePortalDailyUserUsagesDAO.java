package com.renvario.control.dao;

import static com.renvario.control.dao.CaptivePortalDailyUsagesDAO.and;

import com.renvario.control.dao.criteria.CaptivePortalDailyUserUsagesCriteria;
import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.CaptivePortalDailyUserUsage;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for the per-user daily usage rows of the captive portals of one organisation.
 */
public class CaptivePortalDailyUserUsagesDAO extends BaseDAO<CaptivePortalDailyUserUsage, Integer> {

	public CaptivePortalDailyUserUsagesDAO(String orgId) throws SQLException {
		super(CaptivePortalDailyUserUsage.class, orgId);
	}

	/**
	 * Rows whose report date lies in the criteria's inclusive range, of its portal, username and
	 * user group; a null field adds no condition. Ordered by report date.
	 */
	@SuppressWarnings("unchecked")
	public List<CaptivePortalDailyUserUsage> getCaptivePortalDailyUserUsageList(CaptivePortalDailyUserUsagesCriteria criteria) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(persistentClass);
			int n = and(query, 0, "report_date", " >= ", criteria.getReportDateFrom());
			n = and(query, n, "report_date", " <= ", criteria.getReportDateTo());
			n = and(query, n, "cp_id", " = ", criteria.getCpId());
			n = and(query, n, "username", " = ", criteria.getUsername());
			and(query, n, "user_group_id", " = ", criteria.getUserGroupId());
			query.addOrderBy("report_date");
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}

	/**
	 * Writes the rows in one transaction (a row with an id updates that row); true once committed.
	 */
	public boolean saveCaptivePortalDailyUserUsageList(List<CaptivePortalDailyUserUsage> captivePortalDailyUserUsageList) throws SQLException {
		DBConnection session = getSession();
		try {
			for (CaptivePortalDailyUserUsage usage : captivePortalDailyUserUsageList) {
				session.addBatch(usage);
			}
			session.commit();
			return true;
		} finally {
			session.close();
		}
	}
}

package com.renvario.control.dao;

import static com.renvario.control.dao.CaptivePortalDailyUsagesDAO.and;

import com.renvario.control.dao.criteria.CaptivePortalSessionsCriteria;
import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.CaptivePortalSessions;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for the captive portal sessions of one organisation.
 */
public class CaptivePortalSessionsDAO extends BaseDAO<CaptivePortalSessions, Integer> {

	public CaptivePortalSessionsDAO(String orgId) throws SQLException {
		super(CaptivePortalSessions.class, orgId);
	}

	/**
	 * Sessions of the criteria's network, client MAC, SSID name and ssid id; a null field adds no
	 * condition. Oldest row first.
	 */
	@SuppressWarnings("unchecked")
	public List<CaptivePortalSessions> getCaptivePortalSessions(CaptivePortalSessionsCriteria criteria) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(persistentClass);
			int n = and(query, 0, "network_id", " = ", criteria.getNetworkId());
			n = and(query, n, "client_mac", " = ", criteria.getClientMac());
			n = and(query, n, "ssid", " = ", criteria.getSsid());
			and(query, n, "ssid_id", " = ", criteria.getSsidId());
			query.addOrderBy("id");
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}
}

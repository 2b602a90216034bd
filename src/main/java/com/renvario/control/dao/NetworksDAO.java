/*
 * Gives access to an organisation's networks through the shared DAO base, with one extra query
 * that lists them all.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.Networks;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for an organisation's networks, keyed by the network id.
 */
public class NetworksDAO extends BaseDAO<Networks, Integer> {

	public NetworksDAO(String orgId) throws SQLException {
		super(Networks.class, orgId);
	}

	/**
	 * Passes the caller's readonly flag on to the base; the one-argument constructor leaves the
	 * flag to the base's default.
	 */
	public NetworksDAO(String orgId, boolean readonly) throws SQLException {
		super(Networks.class, orgId, readonly);
	}

	/** Every network of the organisation, by ascending id. */
	@SuppressWarnings("unchecked")
	public List<Networks> getAllNetworks() throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(Networks.class);
			query.addOrderBy("id", true);
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}
}

/*
 * Reads the email notification rows of an organisation's networks. Its one query fetches every row
 * of a single network, in ascending id order, and closes the session in finally.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.NetworkEmailNotifications;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;
import java.util.List;

/**
 * Rows are keyed by an integer id, and each belongs to one network through network_id.
 */
public class NetworkEmailNotificationsDAO extends BaseDAO<NetworkEmailNotifications, Integer> {

	public NetworkEmailNotificationsDAO(String orgId) throws SQLException {
		super(NetworkEmailNotifications.class, orgId);
	}

	/**
	 * Returns the notification settings of every alert type and level of the network.
	 */
	@SuppressWarnings("unchecked")
	public List<NetworkEmailNotifications> getAllLevelContactForNetwork(Integer networkId) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(NetworkEmailNotifications.class);
			query.addCriteria("network_id", " = ", networkId);
			// Ordering by id keeps the result order the same across calls.
			query.addOrderBy("id");
			return (List<NetworkEmailNotifications>) query.executeQueryAsObject();
		} finally {
			if (session != null)
				session.close();
		}
	}
}

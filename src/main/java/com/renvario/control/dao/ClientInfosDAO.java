/*
 * Looks up a single ClientInfos record by its client_id column, opening and closing a session from
 * BaseDAO for each call.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.ClientInfos;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;

import org.jboss.logging.Logger;

public class ClientInfosDAO extends BaseDAO<ClientInfos, String> {
	private static final Logger log = Logger.getLogger(ClientInfosDAO.class);
	
	/**
	 * Uses the two-argument BaseDAO constructor, leaving the readonly setting to BaseDAO.
	 */
	public ClientInfosDAO(String orgId) throws SQLException {
		super(ClientInfos.class, orgId);
	}
	
	public ClientInfosDAO(String orgId, boolean readonly) throws SQLException {
		super(ClientInfos.class, orgId, readonly);
	}

	/**
	 * Expects client_id to select at most one row, because the result is read with
	 * executeQueryAsSingleObject and cast to ClientInfos.
	 */
	public ClientInfos findByClientId(String clientId) throws SQLException {
		ClientInfos info;

        DBConnection session = getSession();

        try {
            DBQuery query = session.createQuery();
            query.setQueryClass(ClientInfos.class);

            query.addCriteria("client_id", " = ", clientId);

            info = (ClientInfos) query.executeQueryAsSingleObject();
        } catch (SQLException e) {
            throw e;
        } finally {
            // The session is closed in finally, so a failed query still releases its connection
            // before the exception propagates.
            if (session != null)
                session.close();
        }

		return info;
    }
}

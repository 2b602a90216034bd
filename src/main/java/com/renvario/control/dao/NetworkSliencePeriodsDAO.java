/*
 * Data access for network silence period rows, built on the generic base DAO with Integer keys,
 * plus a bulk delete that removes all of one network's periods from the organization's own schema
 * using raw SQL.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.NetworkSilencePeriods;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;

import org.jboss.logging.Logger;

public class NetworkSliencePeriodsDAO extends BaseDAO<NetworkSilencePeriods, Integer>{

	private static final Logger log = Logger.getLogger(NetworkSliencePeriodsDAO.class);
	
	public NetworkSliencePeriodsDAO() throws SQLException {
		super(NetworkSilencePeriods.class);
	}
	
	public NetworkSliencePeriodsDAO(String orgId) throws SQLException {
		super(NetworkSilencePeriods.class,orgId);
	}

	public NetworkSliencePeriodsDAO(String orgId,boolean readonly) throws SQLException {
		super(NetworkSilencePeriods.class,orgId,readonly);
	}
	
    public Integer deleteByNetworkId(Integer network_id) throws SQLException {
        DBConnection session = getSession();
        String dbPrefix = "peplink_organization_";
        // The schema name is the fixed prefix joined to the session's org id, so the delete only
        // touches the current organization's table.
        String dbname = dbPrefix + session.getOrgId();
        try {
            DBQuery query = session.createQuery();
            String sql = "delete from " + dbname + ".network_silence_periods where network_id = " + network_id;
            // Returns the count of deleted rows; a null id renders as "= null", which in SQL
            // matches no rows.
            return query.executeUpdate(sql);
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing in finally releases the connection whether the delete succeeds or throws.
            if (session != null) session.close();
        }
    }
}

/*
 * Reads configuration settings rows for a network: either the one row for a network and device, or
 * all rows of a network sorted by device. Each lookup gets a session from the base DAO and builds
 * a query bound to the ConfigurationSettings entity. It runs the query and closes the session in a
 * finally block, so no session outlives a call.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.ConfigurationSettings;
import com.renvario.control.entity.ConfigurationSettingsId;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.peplink.api.db.query.Condition;

import java.sql.SQLException;
import java.util.List;

import org.jboss.logging.Logger;

public class ConfigurationSettingsDAO extends BaseDAO<ConfigurationSettings, ConfigurationSettingsId>{
	private static final Logger log = Logger.getLogger(ConfigurationSettingsDAO.class);
	
	public ConfigurationSettingsDAO() throws SQLException {
		super(ConfigurationSettings.class);
	}
	
	public ConfigurationSettingsDAO(String orgId) throws SQLException {
		super(ConfigurationSettings.class, orgId);
	}
	
	public ConfigurationSettingsDAO(String orgId, boolean readonly) throws SQLException {
		super(ConfigurationSettings.class, orgId, readonly);
	}
	
	/**
	 * Both criteria are joined with AND, so a row must match the network and the device together.
	 */
	public ConfigurationSettings getConfigSettingsLstByNetworkIdNDeviceId(Integer netId, Integer devId) throws SQLException{
		log.infof("getConfigSettingsLstFromNetwork from network id: %s and device id: %s ", netId, devId);
		DBConnection session = null;
		
		try {
			session = this.getSession();
			DBQuery query = session.createQuery();
			query.setQueryClass(ConfigurationSettings.class);
			query.addCriteria("network_id", " = ", netId);
			query.addCondition(Condition.AND);
			query.addCriteria("device_id", " = ", devId);
			return (ConfigurationSettings) query.executeQueryAsSingleObject();
		} catch (SQLException e) {
			throw e;
		} finally {
			// The null check covers getSession throwing before a session was assigned.
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}
	
	public List<ConfigurationSettings> getConfigSettingsLstFromNetwork(Integer netId) throws SQLException{
		log.info("getConfigSettingsLstFromNetwork from network id " + netId);
		DBConnection session = null;
		DBQuery query = null;
		String dbName = null;
		StringBuilder sql = null;
		
		try {
			session = this.getSession();
			query = session.createQuery();
			query.setQueryClass(ConfigurationSettings.class);
			// The schema name is taken from the entity-bound query, so the hand-built SQL reads
			// the same database as the criteria query.
			dbName = query.getDBName();
			
			sql = new StringBuilder();
			sql.append("select * from ");
			sql.append(dbName).append(".configuration_settings ");
			sql.append("where network_id = " + netId);
			// Results come back in device order, for example devices 3, 1, 2 return as 1, 2, 3.
			sql.append(" order by device_id asc");
			
			return query.executeQueryAsObject(sql.toString());
		} catch (SQLException e){
			throw e;
		} finally {
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}
}

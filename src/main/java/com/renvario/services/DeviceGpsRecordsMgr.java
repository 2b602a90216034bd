/*
 * Passes device GPS record persistence calls straight through to a DAO scoped to one organization,
 * adding no logic of its own. Unlike the other managers, an SQLException from the DAO reaches the
 * caller rather than being logged.
 */
package com.renvario.services;

import com.renvario.control.dao.DeviceGpsRecordsDAO;
import com.renvario.control.entity.report.DeviceGpsRecords;
import com.renvario.control.entity.report.DeviceGpsRecordsId;

import java.sql.SQLException;

import org.jboss.logging.Logger;

public class DeviceGpsRecordsMgr {
	private static final Logger log = Logger.getLogger(DeviceGpsRecordsMgr.class);
	private String orgId;
	/**
	 * Stays null if construction fails in init. In that case each method here throws
	 * NullPointerException instead of SQLException.
	 */
	private DeviceGpsRecordsDAO gpsDAO;

	public DeviceGpsRecordsMgr(String organization_id) {
		this.orgId = organization_id;
		this.init();
	}

	private void init() {
		try {
			gpsDAO = new DeviceGpsRecordsDAO(orgId);
		} catch (Exception e) {
			log.error("init ", e);
		}
	}

	public void save(DeviceGpsRecords transientInstance) throws SQLException {
		gpsDAO.save(transientInstance);
	}

	public void update(DeviceGpsRecords transientInstance) throws SQLException {
		gpsDAO.update(transientInstance);
	}

	public void saveOrUpdate(DeviceGpsRecords transientInstance) throws SQLException {
		gpsDAO.saveOrUpdate(transientInstance);
	}

	public void delete(DeviceGpsRecords persistentInstance) throws SQLException {
		gpsDAO.delete(persistentInstance);
	}

	public void delete(DeviceGpsRecords[] persistentInstanceArray) throws SQLException {
		gpsDAO.delete(persistentInstanceArray);
	}

	public DeviceGpsRecords findById(DeviceGpsRecordsId id) throws SQLException {
		return gpsDAO.findById(id);
	}
}

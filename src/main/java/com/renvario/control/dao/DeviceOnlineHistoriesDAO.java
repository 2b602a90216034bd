/*
 * Stores and loads an organisation's device online-status history rows, keyed by integer id,
 * adding nothing to the shared DAO base.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.DeviceOnlineHistories;

import java.sql.SQLException;

/**
 * DAO of an organisation's device online-status history.
 */
public class DeviceOnlineHistoriesDAO extends BaseDAO<DeviceOnlineHistories, Integer> {

	public DeviceOnlineHistoriesDAO(String orgId) throws SQLException {
		super(DeviceOnlineHistories.class, orgId);
	}
}

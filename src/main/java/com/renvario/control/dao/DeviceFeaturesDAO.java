package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.DeviceFeatures;

import java.sql.SQLException;

/**
 * DAO of the devices' stored feature records, keyed by the device id.
 */
public class DeviceFeaturesDAO extends BaseDAO<DeviceFeatures, Integer> {

	public DeviceFeaturesDAO(String orgId, boolean readonly) throws SQLException {
		super(DeviceFeatures.class, orgId, readonly);
	}
}

package com.renvario.control.dao;

import com.renvario.control.entity.report.DeviceUsages;

import java.sql.SQLException;

/** DAO for the organization's hourly device_usages table. */
public class DeviceUsagesDAO extends WanUsagesDAO<DeviceUsages> {

	public DeviceUsagesDAO(String orgId) throws SQLException {
		super(DeviceUsages.class, orgId, false);
	}
}

/*
 * Gives monthly device usage rows the shared WAN usage DAO behaviour for one organisation, always
 * passing false as the readonly flag.
 */
package com.renvario.control.dao;

import com.renvario.control.entity.report.DeviceMonthlyUsages;

import java.sql.SQLException;

/** DAO for the organization's device_monthly_usages table. */
public class DeviceMonthlyUsagesDAO extends WanUsagesDAO<DeviceMonthlyUsages> {

	public DeviceMonthlyUsagesDAO(String orgId) throws SQLException {
		super(DeviceMonthlyUsages.class, orgId, false);
	}
}

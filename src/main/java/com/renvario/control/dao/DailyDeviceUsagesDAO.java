/*
 * Gives daily device usage rows the shared WAN usage DAO behaviour for one organisation, passing
 * the caller's readonly flag through to it.
 */
package com.renvario.control.dao;

import com.renvario.control.entity.report.DailyDeviceUsages;

import java.sql.SQLException;

/** DAO for the organization's daily_device_usages table. */
public class DailyDeviceUsagesDAO extends WanUsagesDAO<DailyDeviceUsages> {

	public DailyDeviceUsagesDAO(String orgId, boolean readonly) throws SQLException {
		super(DailyDeviceUsages.class, orgId, readonly);
	}
}

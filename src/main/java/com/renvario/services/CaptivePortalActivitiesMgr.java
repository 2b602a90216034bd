/*
 * Wraps one organisation's captive portal activities DAO, created in the constructor. Each report
 * call is passed straight to that DAO with the same date range and network. An SQLException from
 * creating the DAO or from a query goes to the caller.
 */
package com.renvario.services;

import com.renvario.control.dao.CaptivePortalActivitiesDAO;
import com.renvario.control.entity.CaptivePortalDailyUsage;
import com.renvario.control.entity.CaptivePortalDailyUserUsage;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

/**
 * Usage reports of one organisation built from its captive portal activities.
 */
public class CaptivePortalActivitiesMgr {

	/**
	 * Created once per manager, so every report call on this manager reuses the same DAO for its
	 * organisation.
	 */
	private CaptivePortalActivitiesDAO captivePortalActivitiesDao;

	public CaptivePortalActivitiesMgr(String orgId) throws SQLException {
		captivePortalActivitiesDao = new CaptivePortalActivitiesDAO(orgId, true);
	}

	public List<CaptivePortalDailyUsage> generateCaptivePortalDailyUsageReportsList(Calendar calFrom, Calendar calTo, Integer networkId) throws SQLException {
		return captivePortalActivitiesDao.generateCaptivePortalDailyUsagesList(calFrom, calTo, networkId);
	}

	public List<CaptivePortalDailyUserUsage> generateCaptivePortalDailyUserUsageReportsList(Calendar calFrom, Calendar calTo, Integer networkId) throws SQLException {
		return captivePortalActivitiesDao.generateCaptivePortalDailyUserUsagesList(calFrom, calTo, networkId);
	}
}

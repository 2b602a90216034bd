/*
 * Reads daily per-device DPI usage records for one network and period within an organization. It
 * turns any exception, including one caused by a DAO that failed to build in the constructor, into
 * a logged null result.
 */
package com.renvario.services;

import com.renvario.control.dao.DeviceDpiUsagesDAO;
import com.renvario.control.entity.report.DeviceDailyDpiUsages;

import java.util.Calendar;
import java.util.List;

import org.jboss.logging.Logger;

public class DeviceDpiUsagesMgr {
	
	private final static Logger log = Logger.getLogger(DeviceDpiUsagesMgr.class);
	
	private String orgId;
	private DeviceDpiUsagesDAO deviceDpiUsagesDao;
	
	public DeviceDpiUsagesMgr(String orgId)
	{
		this.orgId = orgId;
		init();
	}

	private void init()
	{
		try {
			deviceDpiUsagesDao = new DeviceDpiUsagesDAO(orgId);
		} catch (Exception e) {
			log.error("DeviceDpiUsagesMgr.init() - Exception:", e);
		}
	}
	
	public List<DeviceDailyDpiUsages> getDeviceDpiDailyUsagesRecords(int networkId, Calendar calFrom, Calendar calTo)
	{
		List<DeviceDailyDpiUsages> deviceDailyDpiUsageList = null;
		
		try {
			// Null comes back both on a caught failure and whenever the DAO itself returns null,
			// so callers must check for it.
			deviceDailyDpiUsageList = deviceDpiUsagesDao.getDeviceDpiDailyUsagesRecords(networkId, calFrom, calTo);
		} catch (Exception e) {
			log.error("DeviceDpiUsagesMgr.getDeviceDpiDailyUsagesRecords() - Exception:", e);
		}
		
		return deviceDailyDpiUsageList;
	}
}

/*
 * Consolidates per-device DPI usage into monthly rows for one organization. For each network, or
 * for all of the organization's networks when none are given, it takes the period's usage records
 * from DeviceDpiDailyUsagesMgr. It then looks up an existing monthly row with the same network,
 * device and service in the range, and either overwrites that row or creates a new one. Each
 * network's rows are saved as one batch. The result is the number of rows in the batches that
 * saved.
 */
package com.renvario.services;

import com.renvario.control.dao.DeviceMonthlyDpiUsagesDAO;
import com.renvario.control.dao.NetworksDAO;
import com.renvario.control.entity.Networks;
import com.renvario.control.entity.report.DeviceMonthlyDpiUsages;
import com.renvario.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jboss.logging.Logger;

public class DeviceDpiMonthlyUsagesMgr {

	private final static Logger log = Logger.getLogger(DeviceDpiMonthlyUsagesMgr.class);
	
	/**
	 * Organization scope passed to every DAO this class creates, including the NetworksDAO built
	 * during consolidation.
	 */
	private String orgId;
	private DeviceMonthlyDpiUsagesDAO deviceMonthlyDpiUsagesDao;
	
	public DeviceDpiMonthlyUsagesMgr(String orgId)
	{
		this.orgId = orgId;
		init();
	}

	private void init()
	{
		try {
			deviceMonthlyDpiUsagesDao = new DeviceMonthlyDpiUsagesDAO(orgId);
		} catch (Exception e) {
			log.error("DeviceDpiMonthlyUsagesMgr.init() - Exception:", e);
		}
	}

	public int doDeviceDpiMonthlyUsagesConsolidation(Calendar calFrom, Calendar calTo)
	{
		int noOfRecordsDone = 0;
		
		try {
			// A null network list makes the three-argument overload load all networks itself.
			noOfRecordsDone = doDeviceDpiMonthlyUsagesConsolidation(calFrom, calTo, null);
		} catch (Exception e) {
			log.error("DeviceDpiMonthlyUsagesMgr.doDeviceDpiMonthlyUsagesConsolidation() - Exception:", e);
		}
		
		return noOfRecordsDone;
	}
	
	public boolean saveDeviceDpiMonthlyUsagesList(List<DeviceMonthlyDpiUsages> deviceMonthlyDpiUsageList)
	{
		boolean areSaved = false;
		
		try {
			areSaved = deviceMonthlyDpiUsagesDao.saveDeviceDpiMonthlyUsagesList(deviceMonthlyDpiUsageList);
		} catch (Exception e) {
			log.error("DeviceDpiMonthlyUsagesMgr.saveDeviceDpiMonthlyUsagesList() - Exception:", e);
		}
		
		return areSaved;
	}
	
	public int doDeviceDpiMonthlyUsagesConsolidation(Calendar calFrom, Calendar calTo, List<Networks> networkList)
	{
		int noOfRecordsDone = 0;
		
		// One try block covers the whole loop, so an exception in any network ends the run and
		// returns the count from networks already saved.
		try {
			// Only null triggers loading every network. An empty list passed in is kept and
			// produces 0.
			if(networkList == null)
			{
				NetworksDAO networksDao = new NetworksDAO(orgId);
				networkList = networksDao.getAllNetworks();
			}
			
			if(networkList != null && networkList.size() > 0)
			{
				DeviceDpiDailyUsagesMgr deviceDpiDailyUsagesMgr = new DeviceDpiDailyUsagesMgr(orgId);
				
				for(Networks network : networkList)
				{
					// A null list from the daily manager leaves this network with nothing saved
					// and no warning.
					List<DeviceMonthlyDpiUsages> deviceMonthlyDpiUsageList = deviceDpiDailyUsagesMgr.getDeviceDpiMonthlyUsagesRecords(network.getId(), calFrom, calTo);

					if(deviceMonthlyDpiUsageList != null)
					{
						List<DeviceMonthlyDpiUsages> deviceMonthlyDpiUsageSaveList = new ArrayList<DeviceMonthlyDpiUsages>();
						
						for(DeviceMonthlyDpiUsages deviceMonthlyDpiUsage: deviceMonthlyDpiUsageList)
						{
							// A failed lookup returns null; the record is skipped rather than
							// saved as a second row.
							List<DeviceMonthlyDpiUsages> monthlyDpiUsageList = findByNetworkIdDeviceIdProtocolCalendarRange(deviceMonthlyDpiUsage.getNetwork_id(), deviceMonthlyDpiUsage.getDevice_id(), deviceMonthlyDpiUsage.getService(), calFrom, calTo);
							if(monthlyDpiUsageList == null)
								continue;
							// Only the first matching row is reused. Any further matches in the
							// range are left as they are.
							DeviceMonthlyDpiUsages monthlyDpiUsage = null;
							if(monthlyDpiUsageList != null && monthlyDpiUsageList.size() > 0)
								monthlyDpiUsage = monthlyDpiUsageList.get(0);
							
							if(monthlyDpiUsage != null)
							{
								monthlyDpiUsage.setDevice_id(deviceMonthlyDpiUsage.getDevice_id());
								monthlyDpiUsage.setNetwork_id(deviceMonthlyDpiUsage.getNetwork_id());
								monthlyDpiUsage.setService(deviceMonthlyDpiUsage.getService());
								monthlyDpiUsage.setSize(deviceMonthlyDpiUsage.getSize());
								// The unixtime comes from the range start via changeDate2Unixtime,
								// not from the source record, and the same applies to new rows
								// below.
								monthlyDpiUsage.setUnixtime(CalendarUtils.changeDate2Unixtime(calFrom.getTime()));
								
								monthlyDpiUsage.replace();
								deviceMonthlyDpiUsageSaveList.add(monthlyDpiUsage);
							}
							else
							{
								monthlyDpiUsage = new DeviceMonthlyDpiUsages();
								monthlyDpiUsage.setDevice_id(deviceMonthlyDpiUsage.getDevice_id());
								monthlyDpiUsage.setNetwork_id(deviceMonthlyDpiUsage.getNetwork_id());
								monthlyDpiUsage.setService(deviceMonthlyDpiUsage.getService());
								monthlyDpiUsage.setSize(deviceMonthlyDpiUsage.getSize());
								monthlyDpiUsage.setUnixtime(CalendarUtils.changeDate2Unixtime(calFrom.getTime()));
									
								monthlyDpiUsage.create();
								deviceMonthlyDpiUsageSaveList.add(monthlyDpiUsage);
							}
						}
						
						if(deviceMonthlyDpiUsageSaveList != null && deviceMonthlyDpiUsageSaveList.size() > 0)
						{
							// The batch counts in full or not at all. A failed save logs a
							// warning, adds nothing and moves on to the next network. For example,
							// a network yielding 2 updated and 3 new rows adds 5 on success and 0
							// on failure.
							boolean areSaved = saveDeviceDpiMonthlyUsagesList(deviceMonthlyDpiUsageSaveList);
							
							if(!areSaved)
							{
								log.warnf("DeviceDpiMonthlyUsagesMgr.doDeviceDpiMonthlyUsagesConsolidation() - areSaved: %s, orgId: %s, networkId: %s", areSaved, orgId, network.getId());
								continue;
							}
							else
							{
								noOfRecordsDone += deviceMonthlyDpiUsageSaveList.size();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			log.error("DeviceDpiMonthlyUsagesMgr.doDeviceDpiMonthlyUsagesConsolidation() - Exception:", e);
		}
		
		return noOfRecordsDone;
	}
	
	public List<DeviceMonthlyDpiUsages> findByNetworkIdDeviceIdProtocolCalendarRange(Integer networkId, Integer deviceId, String protocol, Calendar calFrom, Calendar calTo)
	{
		List<DeviceMonthlyDpiUsages> deviceMonthlyDpiUsageList = null;
		
		try {
			deviceMonthlyDpiUsageList = deviceMonthlyDpiUsagesDao.findByNetworkIdDeviceIdProtocolCalendarRange(networkId, deviceId, protocol, calFrom, calTo);
		} catch (Exception e) {
			log.error("DeviceMonthlyUsagesMgr.findByNetworkIdDeviceIdProtocolCalendarRange() - " , e);
		}
		
		return deviceMonthlyDpiUsageList;
	}
}

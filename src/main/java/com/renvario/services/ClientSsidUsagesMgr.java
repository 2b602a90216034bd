/*
 * For one organisation, turns each device's latest station list into client-SSID usage rows and
 * saves one batch per device through a DAO built at construction. The run fixes a single cutoff
 * from today's UTC calendar, trimmed by CalendarUtils, and compares every station against it. Each
 * wireless station is stamped either with the snapshot's own trimmed time or with one hour before
 * the cutoff. Errors are logged instead of thrown, and the boolean results report whether the work
 * finished.
 */
package com.renvario.services;

import com.renvario.control.dao.ClientSsidUsagesDAO;
import com.renvario.control.dao.DevicesDAO;
import com.renvario.control.entity.Devices;
import com.renvario.control.entity.report.ClientSsidUsages;
import com.renvario.helpers.ClientSsidUsagesHelper;
import com.renvario.pool.object.StationList;
import com.renvario.pool.object.StationListObject;
import com.renvario.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jboss.logging.Logger;

public class ClientSsidUsagesMgr {
	
	/****************************************************************************
	 * 
	 * ClientSsidUsagesMgr.java
	 * 
	 * This class has responsibility to take care of data in objects of
	 * "client_ssid_usages" table
	 * 
	 * Workflow of data:
	 * 
	 * 1. This class will read out all devices from "devices" table (unless a
	 * device list is given), create a helper instance ClientSsidUsagesHelper
	 * for each device and retrieve the latest station/client list of the
	 * device.
	 * 
	 * 2. Get the list of StationList object from StationListObject and run
	 * through each object to filter out those whose type is not wireless.
	 * 
	 * 3. A usage entry is created if one of these 2 situations happens:
	 * 
	 * a. The timestamp on StationListObject is before the current cutoff 2
	 * hour.
	 * 
	 * b. Otherwise, the station first_appear_time is before the current cutoff
	 * 2 hour.
	 * 
	 * 4. Then generate the datetime and unixtime from the trimmed time.
	 * 
	 * 5. Create a ClientSsidUsages entry and put it into the list until all
	 * the objects are finished.
	 * 
	 * 6. Perform save at database.
	 * 
	 ****************************************************************************/
	
	private static final Logger						log								= Logger
																									.getLogger(ClientSsidUsagesMgr.class);
	
	private String																orgId							= null;
	/**
	 * Built once in init; if that failed it stays null, so each later save fails inside its try
	 * block and returns false.
	 */
	private ClientSsidUsagesDAO												clientSsidUsagesDao				= null;
	
	public ClientSsidUsagesMgr(String orgId) {
		this.orgId = orgId;
		this.init();
	}
	
	private void init() {
		try {
			clientSsidUsagesDao = new ClientSsidUsagesDAO(orgId);
		} catch (Exception e) {
			log.error("ClientSsidUsagesMgr.init() - Exception:", e);
		}
	}
	
	public boolean doClientSsidUsagesConsolidation() {
		
		boolean isDone = false;
		
		try {
			
			// A null device list makes the overload load every device of the organisation.
			isDone = this.doClientSsidUsagesConsolidation(null);
			
		} catch (Exception e) {
			log.error(
					"ClientSsidUsagesMgr.doClientSsidUsagesConsolidation() - Exception:",
					e);
		}
		
		return isDone;
	}
	
	public boolean saveClientSsidUsagesList(
			List<ClientSsidUsages> clientSsidUsageList) {
		
		boolean areSaved = false;
		
		try {
			
			// Returns the DAO's own result; any exception, including one from a null DAO, is
			// logged and gives false.
			areSaved = clientSsidUsagesDao
					.saveClientSsidUsagesList(clientSsidUsageList);
			
		} catch (Exception e) {
			log.error(
					"ClientSsidUsagesHelper.saveClientSsidUsagesList() - Exception:",
					e);
		}
		
		return areSaved;
	}
	
	public boolean doClientSsidUsagesConsolidation(List<Devices> deviceList) {
		
		boolean isDone = false;
		
		try {
			
			
			// Only null triggers loading; an empty list passed in skips the device loop, and the
			// run still returns true.
			if (deviceList == null) {
				
				DevicesDAO devicesDao = new DevicesDAO(orgId);
				deviceList = devicesDao.getAllDevices();
				
			}
			
			// The cutoff is computed once per run, so every device and station is compared against
			// the same instant.
			Calendar calCurrentCutoffTrim2Hour = CalendarUtils
					.getUtcCalendarToday();
			
			CalendarUtils.trimCalendar2HourMinimum(calCurrentCutoffTrim2Hour);
			
			
			if (deviceList != null && deviceList.size() > 0) {
				
				
				for (Devices device : deviceList) {
					
					
					// One helper per device, keyed by its IANA id, serial number and network id,
					// supplies that device's latest station snapshot.
					ClientSsidUsagesHelper clientSsidUsagesHelper = new ClientSsidUsagesHelper(
							device.getIanaId(), device.getSn(),
							device.getNetworkId());
					
					StationListObject stationListObject = clientSsidUsagesHelper
							.getStationListObject();
					
					
					// A device with no snapshot, a null list or an empty list produces no rows and
					// no save.
					if (stationListObject != null
							&& stationListObject.getStation_list() != null
							&& stationListObject.getStation_list().size() > 0) {
						
						
						List<StationList> stationList = stationListObject
								.getStation_list();
						
						// A new list for each device keeps every device's rows in its own save
						// batch.
						List<ClientSsidUsages> clientSsidUsageList = new ArrayList<ClientSsidUsages>();
						
						for (StationList stationListItem : stationList) {
							
							
							// Non-wireless stations are skipped; because the timestamp belongs to
							// the whole snapshot, a null timestamp skips every station of that
							// device. A station with a null type throws here and ends the whole
							// run through the outer catch with false.
							if (!stationListItem.getType().equals("wireless")
									|| stationListObject.getTimestamp() == null) {
								continue;
							}
							
							
							Calendar calStationListObject = CalendarUtils
									.getUtcCalendarToday();
							
							// The snapshot timestamp is in seconds, so it is multiplied by 1000
							// for milliseconds; for example, 1,700,000,000 becomes
							// 1,700,000,000,000.
							calStationListObject
									.setTimeInMillis(stationListObject
											.getTimestamp().longValue() * 1000L);
							
							CalendarUtils.recomputeCalendar(calStationListObject);
							
							
							// A snapshot older than the cutoff is stamped with its own time,
							// trimmed the same way as the cutoff.
							if (calStationListObject
									.before(calCurrentCutoffTrim2Hour)) {
								
								Calendar calStationListObjectTrim2Hour = CalendarUtils
										.getUtcCalendarToday();
								
								// A separate calendar is built from the same timestamp, so
								// trimming it leaves calStationListObject untouched.
								calStationListObjectTrim2Hour
										.setTimeInMillis(stationListObject.getTimestamp().longValue() * 1000L);
								
								CalendarUtils.trimCalendar2HourMinimum(calStationListObjectTrim2Hour);
								
								CalendarUtils.recomputeCalendar(calStationListObjectTrim2Hour);
								
								// The unix time and the datetime both come from the same trimmed
								// calendar, so the two fields name the same instant.
								int unixTime = CalendarUtils
										.changeDate2Unixtime(calStationListObjectTrim2Hour
												.getTime());
								
								Date utcTime = calStationListObjectTrim2Hour
										.getTime();
								
								ClientSsidUsages clientSsidUsage = new ClientSsidUsages();
								clientSsidUsage.setNetworkId(device
										.getNetworkId());
								clientSsidUsage.setDeviceId(device.getId());
								clientSsidUsage.setMac(stationListItem.getMac());
								clientSsidUsage
										.setName(stationListItem.getName());
								clientSsidUsage.setBssid(stationListItem
										.getBssid());
								clientSsidUsage.setEssid(stationListItem
										.getEssid());
								clientSsidUsage
										.setEncryption(stationListItem.getSecurity());
								clientSsidUsage.setActive(true);
								clientSsidUsage.setType(stationListItem
										.getType());
								clientSsidUsage.setDatetime(utcTime);
								clientSsidUsage.setUnixtime(unixTime);
								clientSsidUsage.createReplace();
								
								// The guard skips building the log arguments when info logging is
								// off.
								if (log.isInfoEnabled()) {
									log.infof("StartPersistReportFromCache: Persist clientIpMacMappings, addBatch clientSsidUsages org %s dev %d %s",
											orgId, device.getIanaId(),
											device.getSn());
								}
								
								
								clientSsidUsageList.add(clientSsidUsage);
								
							}
							
							else if (stationListItem.getFirst_appear_time() != null) {
								
								Calendar calStationListFirstAppearTime = CalendarUtils
										.getUtcCalendarToday();
								
								// First-appear time is also in seconds and is scaled to
								// milliseconds in the same way.
								calStationListFirstAppearTime
										.setTimeInMillis(stationListItem
												.getFirst_appear_time().longValue() * 1000L);
								
								CalendarUtils.recomputeCalendar(calStationListFirstAppearTime);
								
								
								if (calStationListFirstAppearTime
										.before(calCurrentCutoffTrim2Hour)) {
									
									// Cloning keeps the shared cutoff unchanged for later stations
									// and devices; the row is stamped one hour before it, so a
									// cutoff of 10:00 UTC gives 09:00 UTC.
									Calendar calClientSsidUsage = (Calendar) calCurrentCutoffTrim2Hour
											.clone();
									
									calClientSsidUsage.add(Calendar.HOUR_OF_DAY, -1);
									
									CalendarUtils.recomputeCalendar(calClientSsidUsage);
									
									int unixTime = CalendarUtils
											.changeDate2Unixtime(calClientSsidUsage
													.getTime());
									
									Date utcTime = calClientSsidUsage.getTime();
									
									
									ClientSsidUsages clientSsidUsage = new ClientSsidUsages();
									clientSsidUsage.setNetworkId(device
											.getNetworkId());
									clientSsidUsage.setDeviceId(device.getId());
									clientSsidUsage.setMac(stationListItem
											.getMac());
									clientSsidUsage.setName(stationListItem
											.getName());
									clientSsidUsage.setBssid(stationListItem
											.getBssid());
									clientSsidUsage.setEssid(stationListItem
											.getEssid());
									clientSsidUsage
											.setEncryption(stationListItem.getSecurity());
									clientSsidUsage.setActive(true);
									clientSsidUsage.setType(stationListItem
											.getType());
									clientSsidUsage.setDatetime(utcTime);
									clientSsidUsage.setUnixtime(unixTime);
									clientSsidUsage.createReplace();
									
									if (log.isInfoEnabled()) {
										log.infof("StartPersistReportFromCache: Persist clientIpMacMappings, addBatch clientSsidUsages org %s dev %d %s",
												orgId, device.getIanaId(),
												device.getSn());
									}
									
									
									clientSsidUsageList.add(clientSsidUsage);
									
								}
								
							}
							
						}

						
						// Only non-empty batches are saved. A failed save is logged as a warning
						// with the whole list, and the loop still goes on to the next device.
						if (clientSsidUsageList != null
								&& clientSsidUsageList.size() > 0) {
							boolean areSaved = this
									.saveClientSsidUsagesList(clientSsidUsageList);
							if (!areSaved) {
								log.warnf("ClientSsidUsagesMgr.doClientSsidUsagesConsolidation() - areSaved: %s, clientSsidUsageList: %s",
										areSaved, clientSsidUsageList);
							}
						}
					}
				}
			}
			// Set only after every device has been processed, so it is true even when some batch
			// saves returned false; only an exception leaves it false.
			isDone = true;
		} catch (Exception e) {
			
			log.error(
					"ClientSsidUsagesMgr.doClientSsidUsagesConsolidation() - Exception:",
					e);
		}
		
		return isDone;
	}
}

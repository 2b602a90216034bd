/*
 * Builds hourly, daily and monthly WAN usage payloads for one device on one network and writes
 * them into a caller-supplied JsonResponse. Each builder asks a usage manager for the device's
 * distinct WAN ids and fetches each WAN's records. It then walks fixed time slots backwards,
 * pairing a slot with the record at a cursor when their times agree and otherwise emitting an
 * entry that carries only from and to dates. Every WAN whose first record is named joins the WAN
 * list, but only slots whose current record carries the constructor's WAN id join the usage list.
 * The three builders share one SimpleDateFormat, and each returns false after a caught exception.
 */
package com.renvario.services;

import com.renvario.control.entity.Devices;
import com.renvario.control.entity.Networks;
import com.renvario.control.entity.report.DailyDeviceUsages;
import com.renvario.control.entity.report.DeviceMonthlyUsages;
import com.renvario.control.entity.report.DeviceUsages;
import com.renvario.control.json.JsonResponse;
import com.renvario.control.json.JsonResponse.ResponseCode;
import com.renvario.control.json.model.Json_Device_Timely_Usage;
import com.renvario.control.json.model.Json_Usage_Info;
import com.renvario.control.json.model.Json_Wan_Info;
import com.renvario.control.json.util.DateUtils;
import com.renvario.helpers.WanBandwidthHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jboss.logging.Logger;

/**
 * Every builder dereferences device and network near its start, so both must be set before any
 * call.
 */
public class WanBandwidthMgr {

	private static final Logger log = Logger.getLogger(WanBandwidthMgr.class);

	/**
	 * These strings match the type values the builders write into the payload.
	 */
	public static final String BANDWIDTH_TYPE_HOURLY = "hourly";
	public static final String BANDWIDTH_TYPE_DAILY = "daily";
	public static final String BANDWIDTH_TYPE_MONTHLY = "monthly";

	/*
	 * member variable
	 */
	private String orgId;
	private Devices device;
	private Networks network;
	/**
	 * Selects which WAN's slot entries reach the usage list; other WANs still appear in the WAN
	 * name list.
	 */
	private Integer wanId;
	/**
	 * Output carries a numeric zone offset such as +0000. The instance is mutable: the hourly
	 * builder sets its time zone, and the daily and monthly builders format with whatever zone it
	 * last held.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

	/*
	 * constructor
	 */

	public WanBandwidthMgr( String orgId, Integer wanId, Devices device, Networks network) {
		this.orgId = orgId;
		this.device = device;
		this.network = network;
		this.wanId = wanId;

		init();
	}

	private void init() {

	}

	/**
	 * Produces 24 hourly slots, newest first, starting at the hour boundary derived from calin.
	 * Records are queried between the two helper-derived bounds, and the method returns true
	 * unless an exception was caught.
	 */
	public boolean doHourlyJsonDeviceTimelyUsageResponse(Calendar calin, JsonResponse<Json_Device_Timely_Usage> response) {

		Json_Device_Timely_Usage jsonDeviceTimelyUsage = new Json_Device_Timely_Usage();
		
		boolean isDone = false;
		try {
			
			Integer devId = device.getId();
			Integer networkId = network.getId();
			
			DeviceUsagesMgr deviceUsagesMgr = new DeviceUsagesMgr(orgId);
			List<Integer> wanList = deviceUsagesMgr.getDistinctWanList(devId, networkId);
			
			List<Json_Wan_Info> wans = new ArrayList<Json_Wan_Info>();
			List<Json_Usage_Info> usageInfos = new ArrayList<Json_Usage_Info>();
			
			int toUnixTime = WanBandwidthHelper.convert2UnixTime(calin.getTime());
			// Slots step down from this value by 3600 seconds, so a record is used only if its
			// stored unixtime equals one of these slot starts exactly.
			int curTimeIntervalBegin = WanBandwidthHelper.trimMinuteSecondAndConvert2UnixTime(calin);
			int fromUnixTime = WanBandwidthHelper.calculateDateOneDayBeforeAndConvert2UnixTime(calin);
			
			if (log.isInfoEnabled()) {
				log.infof("getWanBandwidth hourly: fromUnixTime = %s, curTimeIntervalBegin = %s", fromUnixTime, curTimeIntervalBegin);
			}
			
			// An empty or null WAN list still yields SUCCESS, with message UNAVAILABLE and an
			// empty payload.
			if ( wanList != null && wanList.size() > 0 ){
				
				// loop for all Wan Id
				for( Integer wanID: wanList ){
					List<DeviceUsages> uList = deviceUsagesMgr.getRecordsByDeviceIdAndWanIdAndTimeV2(networkId, devId, wanID, fromUnixTime, toUnixTime);
			
					// The WAN name comes from the first record only. A WAN whose first record is
					// unnamed is left out of the name list, though its slots may still be counted.
					if ( uList != null && uList.size() > 0 && uList.get(0).getWan_name() != null && !uList.get(0).getWan_name().isEmpty() ) {
						Json_Wan_Info wan = new Json_Wan_Info();
						wan.setId(wanID);
						wan.setName(uList.get(0).getWan_name());				        
						wans.add(wan);
					}
					
					if (uList != null && uList.size() > 0){
						// The cursor advances only on an exact time match, so records must be
						// ordered newest first for later slots to line up.
						int cursor = 0;
						DeviceUsages usage = null;
						// Example: with curTimeIntervalBegin = 90000 the slots are 90000, 86400, …
						// down to 7200, and 3600 fails the bound, giving exactly 24 slots.
						for (int time = curTimeIntervalBegin; time > curTimeIntervalBegin - (24 * 60 * 60); time -= (60 * 60)) {
							Json_Usage_Info usageInfo = new Json_Usage_Info();
							//walk the last 24 hour slots; a slot without a matching record gets a placeholder entry

							if (uList.size() > cursor) {
								usage = uList.get(cursor);
							}
							
							if ( usage == null ) {
								log.errorf("getWanBandwidth hourly: usage hourly is null, sn=%s, size=%d, cursor=%d", device.getSn(), uList.size(), cursor);
							}
							
							// record matches this hour slot, then use current record
							if (usage != null && usage.getId().getUnixtime() == time) {
								if (usage.getRx() != null) {
									usageInfo.setDown(usage.getRx());
								}
					
								if (usage.getTx() != null) {
									usageInfo.setUp(usage.getTx());
								}
					
								if (usage.getDatetime() != null) {
									Date from_date = usage.getDatetime(); 
									
									//convert utc time to network based time
									format.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimezoneFromId(Integer.parseInt(network.getTimezone()))));
									String f_date = format.format(from_date);
									usageInfo.setFrom_date(f_date);
									
									//extra process for to_date
									Calendar cal = Calendar.getInstance();
									cal.setTime(from_date);
									// Example: a record at 10:00:00 gets to_date 10:59:59. Minute
									// and second are set in the JVM default zone before formatting
									// in the network zone.
									cal.set(Calendar.MINUTE, 59);
									cal.set(Calendar.SECOND, 59);
									
									String t_date = format.format(cal.getTime());
									usageInfo.setTo_date(t_date);
								}
					
								cursor ++;
								if (log.isInfoEnabled()) {
									log.info("getWanBandwidth hourly: added usage=" + usage);
								}
							} else {
								//no record for this hour slot, use a placeholder entry
								Date newDate = new Date(Long.parseLong(time + "000"));
								// newDate above appends three zeros to the seconds value, so 3600
								// becomes 3600000 milliseconds.
								format.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimezoneFromId(Integer.parseInt(network.getTimezone()))));
								usageInfo.setFrom_date( format.format(newDate) );
								
								Calendar cal = Calendar.getInstance();
								cal.setTime(newDate);
								cal.set(Calendar.MINUTE, 59);								
								cal.set(Calendar.SECOND, 59);
									
								usageInfo.setTo_date( format.format(cal.getTime()) );
					
								if (log.isInfoEnabled()) {
									log.info("getWanBandwidth hourly: added empty usage=" + usage);
								}
							}
							
							// Keeps the entry only when the current record's WAN id equals the
							// constructor's wanId. Placeholder slots are judged by the last record
							// fetched.
							if (usage.getWan_id() != null && wanId.intValue() == usage.getWan_id().intValue()) {
								if (log.isInfoEnabled()) {
									log.info("getWanBandwidth hourly: added usageInfo=" + usageInfo);
								}
								usageInfos.add(usageInfo);
							}
							
						}
						
						// usageInfos is shared across all WANs, so this check also counts entries
						// from earlier WANs. Once any exist, the payload fields are set again on
						// each later iteration.
						if (usageInfos.size() == 0 ) {
							if (log.isInfoEnabled()) {
								log.info("getWanBandwidth hourly: size=0, UNAVAILABLE");
							}
						} else {
							jsonDeviceTimelyUsage.setWans(wans);
				
							jsonDeviceTimelyUsage.setUsages(usageInfos);
							jsonDeviceTimelyUsage.setDevice_id(device.getId());
							jsonDeviceTimelyUsage.setType("hourly");
							jsonDeviceTimelyUsage.setNetwork_id(network.getId());
							jsonDeviceTimelyUsage.setSn(device.getSn());
						}
					} else {
						if (log.isInfoEnabled()) {
							log.info("getWanBandwidth hourly: UNAVAILABLE");
						}
					}
					
				}//End WanId loop
				// Data is set even when no WAN produced entries; in that case the payload stays
				// empty and no message is set.
				response.setData(jsonDeviceTimelyUsage);
				response.setResp_code(ResponseCode.SUCCESS);
			} else {
				
				response.setMessage("UNAVAILABLE");
				if (log.isInfoEnabled()) {
					log.info("getWanBandwidth hourly: UNAVAILABLE");
				}
				response.setResp_code(ResponseCode.SUCCESS);
				response.setData(jsonDeviceTimelyUsage);
			}
			isDone = true;
			
		} catch (Exception e) {
			// On failure, only the code INTERNAL_ERROR is set, data is left untouched, and false
			// is returned.
			log.error("getWanBandwidth hourly - sn=" + device.getSn() + ", orgId=" + orgId + ", devId=" + device.getId() + " " + e, e);
			response.setResp_code(ResponseCode.INTERNAL_ERROR);
		}
		
		return isDone;
	}

	/**
	 * Produces one slot per day from midnight of utcDate's day back across one calendar month,
	 * newest first.
	 */
	public boolean doDailyJsonDeviceTimelyUsageResponse( Date utcDate, JsonResponse<Json_Device_Timely_Usage> response ) {

		boolean isDone = false;
		
		Json_Device_Timely_Usage jsonDeviceTimelyUsage = new Json_Device_Timely_Usage();
		
		Calendar st= Calendar.getInstance();
		
		try{
		
			DeviceDailyUsagesMgr deviceDailyUsagesMgr = new DeviceDailyUsagesMgr(orgId, true);
			
			List<Json_Wan_Info> wans = new ArrayList<Json_Wan_Info>();
			List<Json_Usage_Info> usageInfos = new ArrayList<Json_Usage_Info>();
		
			// get distinct wan id
			List<Integer> wanList = deviceDailyUsagesMgr.getDistinctWanIdsWithDeviceId(network.getId(), device.getId());
			
			if(wanList != null && wanList.size() > 0 ){
				
				// fDate is midnight of utcDate's day in the JVM default zone, and tDate is one
				// calendar month before it. MILLISECOND is not cleared, so both keep utcDate's
				// milliseconds.
				Calendar c = Calendar.getInstance();
				c.setTime(utcDate);
				c.set(Calendar.HOUR_OF_DAY, 0 );
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				Date fDate = c.getTime();
				
				int now_unixtime = WanBandwidthHelper.convert2UnixTime(utcDate);
				c.add(Calendar.MONTH, -1 );
				Date tDate = c.getTime();
				
				// Integer division by 1000 drops those leftover milliseconds, so fUnixTime lands
				// on the whole second at midnight.
				int fUnixTime = (int)(fDate.getTime()/1000);
				int tUnixTime = (int)(tDate.getTime()/1000);
				
				for(Integer wanID: wanList){
					
					// Records are fetched by the current time alone; the slot loop below decides
					// which of them fall inside the month.
					List<DailyDeviceUsages> uList = deviceDailyUsagesMgr.getRecordsByDeviceIdAndWanIdV2(network.getId(), device.getId(), wanID, now_unixtime );
					
					if ( uList != null && uList.size() > 0 && uList.get(0).getWan_name() != null && !uList.get(0).getWan_name().isEmpty() ) {
						Json_Wan_Info wan = new Json_Wan_Info();
						wan.setId(wanID);
						wan.setName(uList.get(0).getWan_name());				        
						wans.add(wan);
					}
					
					if (uList != null && uList.size() > 0) {
						int cursor = 0;
						DailyDeviceUsages usage = null;
						// Example: if the month back spans 30 days, slots are fUnixTime, fUnixTime
						// − 86400, … down to fUnixTime − 29·86400. The next step equals tUnixTime
						// and fails the strict bound, giving 30 slots.
						for (int time = fUnixTime; time > tUnixTime; time-=(24 * 60 * 60)) {
							if (uList.size() > cursor) {
								usage = uList.get(cursor);
							}
							
							Json_Usage_Info usageInfo = new Json_Usage_Info();
							
							if ( usage == null ) {
								log.errorf("getWanBandwidth daily: usage daily is null, sn=%s, size=%d, cursor=%d", device.getSn(), uList.size(), cursor);
							}
							
							if (usage != null && usage.getId().getUnixtime() == time) {
								if (usage.getRx() != null) {
									usageInfo.setDown(usage.getRx());
								}
					
								if (usage.getTx() != null) {
									usageInfo.setUp(usage.getTx());
								}
					
								if (usage.getDatetime() != null) {
									st.setTime(usage.getDatetime());
									// Formats with the shared format's current zone; this method
									// never sets it.
									String f_date = format.format(st.getTime());
									usageInfo.setFrom_date(f_date);
									
									Calendar cal = Calendar.getInstance();
									cal.setTime(st.getTime());
									// to_date is the same day at 23:59:59 in the JVM default zone.
									cal.set(Calendar.HOUR_OF_DAY, 23);
									cal.set(Calendar.MINUTE, 59);
									cal.set(Calendar.SECOND, 59);
									
									String t_date = format.format(cal.getTime());
									usageInfo.setTo_date(t_date);
								}
					
								cursor ++;
							} else {
								//no record for this day, use an empty placeholder entry
								Date newDate = new Date(Long.parseLong(time + "000"));
								// newDate above converts the slot seconds to milliseconds by
								// appending three zeros.
								usageInfo.setFrom_date( format.format(newDate) );
								
								Calendar cal = Calendar.getInstance();
								cal.setTime(newDate);
								cal.set(Calendar.HOUR_OF_DAY, 23);								
								cal.set(Calendar.MINUTE, 59);
								cal.set(Calendar.SECOND, 59);
								
								usageInfo.setTo_date( format.format(cal.getTime()) );
							}
							
							if (usage.getWan_id() != null && wanId.intValue() == usage.getWan_id().intValue()) {
								if (log.isInfoEnabled()) {
									log.info("getWanBandwidth daily: added usageInfo=" + usageInfo);
								}
								usageInfos.add(usageInfo);
							}
						}
						
						if (usageInfos.size() == 0) {
							if (log.isInfoEnabled()) {
								log.info("getWanBandwidth daily: size=0, UNAVAILABLE");
							}
						} else {
							jsonDeviceTimelyUsage.setWans(wans);
				
							jsonDeviceTimelyUsage.setUsages(usageInfos);
							jsonDeviceTimelyUsage.setDevice_id(device.getId());
							jsonDeviceTimelyUsage.setType("daily");
							jsonDeviceTimelyUsage.setNetwork_id(network.getId());
							jsonDeviceTimelyUsage.setSn(device.getSn());
						}
						
					} else {
						if (log.isInfoEnabled()) {
							log.info("getWanBandwidth daily: UNAVAILABLE");
						}
					}
					
				}
				response.setData(jsonDeviceTimelyUsage);
				response.setResp_code(ResponseCode.SUCCESS);
				// isDone becomes true only on this branch, so an empty WAN list returns false even
				// though SUCCESS is set.
				isDone = true;
			}else{
				response.setMessage("UNAVAILABLE");
				if (log.isInfoEnabled()) {
					log.info("getWanBandwidth daily: UNAVAILABLE");
				}
				response.setData(jsonDeviceTimelyUsage);
				response.setResp_code(ResponseCode.SUCCESS);
			}
		}catch (Exception e) {
			log.error("getWanBandwidth daily - sn=" + device.getSn() + ", orgId=" + orgId + ", devId=" + device.getId() + " " + e, e);
			response.setResp_code(ResponseCode.INTERNAL_ERROR);
		}
		
		return isDone;
	}
	
	/**
	 * Produces six monthly slots, starting with the month containing utcDate and stepping back one
	 * month at a time.
	 */
	public boolean doMonthlyJsonDeviceTimelyUsageResponse( Date utcDate, JsonResponse<Json_Device_Timely_Usage> response ) {

		Json_Device_Timely_Usage jsonDeviceTimelyUsage = new Json_Device_Timely_Usage();
		
		Calendar st= Calendar.getInstance();
		
		boolean isDone = false;
		
		try{
		
			// wanList
			List<Json_Wan_Info> wans_month = new ArrayList<Json_Wan_Info>();
			List<Json_Usage_Info> usageInfos = new ArrayList<Json_Usage_Info>();
			
			DeviceMonthlyUsagesMgr deviceMonthlyUsagesMgr = new DeviceMonthlyUsagesMgr(orgId);
			List<Integer> wanList = deviceMonthlyUsagesMgr.getDistinctWanList(network.getId(), device.getId());
			
			if(wanList != null && wanList.size() > 0 ){
				// This loop variable shadows the field of the same name; the filter further down
				// reads this.wanId explicitly.
				for (Integer wanId: wanList ) {
					// c is rebuilt for each WAN, so every WAN's walk starts again at the first of
					// utcDate's month.
					Calendar c=Calendar.getInstance();
					c.setTime(utcDate);
					c.set(Calendar.DAY_OF_MONTH, 1);
					c.set(Calendar.HOUR_OF_DAY, 0);
					c.set(Calendar.MINUTE, 0 );
					c.set(Calendar.SECOND, 0);
					
					//convert to second
					int now_unixtime = WanBandwidthHelper.convert2UnixTime(utcDate);
					
					List<DeviceMonthlyUsages> uList = deviceMonthlyUsagesMgr.getRecordsWithDeviceIdAndWanIdV2(network.getId(), device.getId(), wanId, now_unixtime );
					
					if (log.isInfoEnabled()) {
						log.infof("getWanBandwidth monthly: now_unixtime = %s, ulist = %s", now_unixtime, uList);
					}
					
					if ( uList != null && uList.size() > 0 && uList.get(0).getWan_name() != null && !uList.get(0).getWan_name().isEmpty() ) {
						Json_Wan_Info wan = new Json_Wan_Info();
						wan.setId(wanId);
						wan.setName(uList.get(0).getWan_name());				        
						wans_month.add(wan);
					}
					
					if (uList != null && uList.size() > 0) {
						int cursor = 0;
						DeviceMonthlyUsages usage = null;
						// After each slot, c moves back one month, covering the current month and
						// the five before it.
						for (int i = 0; i < 6; i++) {
							if (cursor < uList.size())
								usage = uList.get(cursor);
							
							if ( usage == null ) {
								log.errorf("getWanBandwidth monthly: usage monthly is null, sn=%s, size=%d, cursor=%d", device.getSn(), uList.size(), cursor);
							}
							
							if (log.isInfoEnabled()) {
								log.info("getWanBandwidth monthly: cursor=" + cursor + ", usage=" + usage + ", usage.getDatetime=" + usage.getDatetime());
							}
							
							Json_Usage_Info usageInfo = new Json_Usage_Info();
							Calendar uCal = Calendar.getInstance();
							uCal.setTime(usage.getDatetime());
							// A record matches when its year and month equal c's, not by exact
							// timestamp. The cursor then moves on.
							if (c.get(Calendar.YEAR) == uCal.get(Calendar.YEAR) && c.get(Calendar.MONTH) == uCal.get(Calendar.MONTH)) {
								if (log.isInfoEnabled()) {
									log.info("c.month=" + c.get(Calendar.MONTH) + ", u.month=" + uCal.get(Calendar.MONTH));
								}
								
								if (usage.getRx() != null) {
									usageInfo.setDown(usage.getRx());
								}
								
								if (usage.getTx() != null) {
									usageInfo.setUp(usage.getTx());
								}
								
								if (usage.getDatetime() != null) {
									st.setTime(usage.getDatetime());
									String f_date = format.format(st.getTime());
									usageInfo.setFrom_date(f_date);
									
									Calendar cal = Calendar.getInstance();
									cal.setTime(st.getTime());
									// Example: the first of a 30-day month at 00:00:00 plus one
									// month minus one second gives day 30 at 23:59:59, the month's
									// last second.
									cal.set(Calendar.SECOND, 0);
									cal.set(Calendar.MINUTE, 0);
									cal.set(Calendar.HOUR_OF_DAY, 0);
									cal.set(Calendar.DAY_OF_MONTH, 1);
									cal.add(Calendar.MONTH, 1);
									cal.add(Calendar.SECOND, -1);
									
									String t_date = format.format(cal.getTime());
									usageInfo.setTo_date(t_date);
								}
								cursor ++;
							} else {
								
								// A placeholder spans all of c's month, from its first second to
								// its last.
								usageInfo.setFrom_date(format.format(c.getTime()));
								
								Calendar cal = Calendar.getInstance();
								cal.setTime(c.getTime());
								cal.set(Calendar.SECOND, 0);
								cal.set(Calendar.MINUTE, 0);
								cal.set(Calendar.HOUR_OF_DAY, 0);
								cal.set(Calendar.DAY_OF_MONTH, 1);
								cal.add(Calendar.MONTH, 1);
								cal.add(Calendar.SECOND, -1);
								
								usageInfo.setTo_date(format.format(cal.getTime()));
							}
							
							// Only entries whose current record carries the field WAN id are kept,
							// even if a later slot reused a stale record.
							if (usage.getWan_id() != null && this.wanId.intValue() == usage.getWan_id().intValue()) {
								if (log.isInfoEnabled()) {
									log.info("getWanBandwidth monthly: added usageInfo from=" + usageInfo.getFrom_date() + ", to=" + usageInfo.getTo_date() + ", up=" + usageInfo.getUp() + ", down=" + usageInfo.getDown());
								}
								usageInfos.add(usageInfo);
							}
							
							c.add(Calendar.MONTH, -1);
						}//end for
						
						// An UNAVAILABLE set here can still be replaced by the final message check
						// after the loop.
						if (usageInfos.size() == 0 ) {
							response.setMessage("UNAVAILABLE");
							if (log.isInfoEnabled()) {
								log.info("getWanBandwidth monthly: size=0, UNAVAILABLE");
							}
						} else {
							jsonDeviceTimelyUsage.setWans(wans_month);
							
							jsonDeviceTimelyUsage.setUsages(usageInfos);
							jsonDeviceTimelyUsage.setDevice_id(device.getId());
							jsonDeviceTimelyUsage.setType("monthly");
							jsonDeviceTimelyUsage.setNetwork_id(network.getId());
							jsonDeviceTimelyUsage.setSn(device.getSn());
						}
					} else {
						response.setMessage("UNAVAILABLE");
						if (log.isInfoEnabled()) {
							log.info("getWanBandwidth monthly: UNAVAILABLE");
						}
					}
					
				}//End of for each wan id
				
				// The final message depends only on whether any usages reached the payload: empty
				// text if some did, UNAVAILABLE otherwise.
				if (jsonDeviceTimelyUsage.getUsages() != null && jsonDeviceTimelyUsage.getUsages().size() != 0) {
					response.setMessage("");
				} else {
					response.setMessage("UNAVAILABLE");
				}
				response.setData(jsonDeviceTimelyUsage);
				response.setResp_code(ResponseCode.SUCCESS);
				
			}else{
				response.setMessage("UNAVAILABLE");
				if (log.isInfoEnabled()) {
					log.info("getWanBandwidth monthly: UNAVAILABLE");
				}
				response.setData(jsonDeviceTimelyUsage);
				response.setResp_code(ResponseCode.SUCCESS);
			}
			
			// Both branches reach this line, so only a caught exception returns false.
			isDone = true;
			
		}catch (Exception e) {
			log.error("getWanBandwidth monthly - sn=" + device.getSn() + ", orgId=" + orgId + ", devId=" + device.getId() + " " + e, e);
			response.setResp_code(ResponseCode.INTERNAL_ERROR);
		}
		
		return isDone;
	}	

}//end class

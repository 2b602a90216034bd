/*
 * Reads a device's GPS records from the device_gps_records table and turns them into location
 * points, a single timestamp, or a JSON reply. Each public method opens its own session from the
 * BaseDAO parent, builds a DBQuery on DeviceGpsRecords, runs it, and closes the session in a
 * finally block, so no connection state is kept between calls. Time windows are compared in unix
 * seconds against each record's unixtime and last_unixtime columns. LocationUtils converts records
 * into per-point DeviceGpsLocations. The two newest-record lookups log errors and return, while
 * the list and JSON methods log and rethrow.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.report.DeviceGpsLocations;
import com.renvario.control.entity.report.DeviceGpsRecords;
import com.renvario.control.entity.report.DeviceGpsRecordsId;
import com.renvario.control.entity.report.DeviceGpsRecordsPoints;
import com.renvario.control.entity.report.DeviceGpsRecordsPointsList;
import com.renvario.control.json.util.DateUtils;
import com.renvario.control.json.util.JsonUtils;
import com.renvario.pool.object.utils.LocationUtils;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jboss.logging.Logger;

/**
 * Binds BaseDAO to the DeviceGpsRecords entity, with DeviceGpsRecordsId as its key type.
 */
public class DeviceGpsRecordsDAO extends BaseDAO<DeviceGpsRecords, DeviceGpsRecordsId>{

	private static final Logger log = Logger.getLogger(DeviceGpsRecordsDAO.class);
	
	public DeviceGpsRecordsDAO() throws SQLException {
		super(DeviceGpsRecords.class);
	}
	
	public DeviceGpsRecordsDAO(String orgId) throws SQLException{
		super(DeviceGpsRecords.class, orgId);
	}
	
	/**
	 * The readonly flag is passed to BaseDAO unchanged, along with the org id.
	 */
	public DeviceGpsRecordsDAO(String orgId, boolean readonly) throws SQLException{
		super(DeviceGpsRecords.class, orgId, readonly);
	}
	
	
	/**
	 * Returns the points of one device in one network. With a start date it loads every record
	 * whose span [unixtime, last_unixtime] overlaps [start, now], oldest first, capped at 86400
	 * rows. Without a start date it loads only the newest record. Either way the rows go through
	 * filterGpsRecordsToLocationsList with the same bounds, which are both null in the no-start
	 * case.
	 */
	public List<DeviceGpsLocations> getLocationsRecordsWithStarttime(Integer netId, Integer devId, Date start) throws Exception{
		try {
			log.debugf("11811 DeviceWs.getGpsLocation 1-getRecordsByDeviceIdWithStarttime netId=%d, devId=%d, start=%s", netId, devId, (start != null ? start.getTime()/1000 : null));
			List<DeviceGpsLocations> deviceGpsLocationList = new ArrayList<DeviceGpsLocations>();
			DBConnection session = getSession();
			Integer now_unixtime = null;
			Integer start_unixtime = null;
			try{
				DBQuery query = session.createQuery();
				query.setQueryClass(DeviceGpsRecords.class);
				query.addCriteria("network_id", " = ", netId);
				query.addCriteria("device_id", " = ", devId);
				if(start!=null){
					Calendar now_cal = Calendar.getInstance();
					Calendar start_cal = Calendar.getInstance();
					start_cal.setTime(start);
					// first 10 digits of the millisecond time = unix seconds
					now_unixtime = Integer.parseInt((""+now_cal.getTimeInMillis()).substring(0, 10));
					// For example, a start of 1700000000123 ms becomes 1700000000 seconds.
					start_unixtime = Integer.parseInt((""+start_cal.getTimeInMillis()).substring(0, 10));
					log.debug("getLocationsRecords start time="+(start.getTime()/1000) + " range_start=" + now_unixtime+ " range_end=" + start_unixtime);
					// Overlap test: with start 1000 and now 5000, a record spanning 900 to 1100
					// matches, while one spanning 800 to 950 fails last_unixtime >= 1000.
					query.addCriteria("unixtime", " <= ", now_unixtime);
					query.addCriteria("last_unixtime", " >= ", start_unixtime);
					query.setLimit(86400);
					query.addOrderBy("unixtime asc");
				}else{
					query.addOrderBy("unixtime desc");
					query.setLimit(1);
				}
				List<DeviceGpsRecords> rs = query.executeQueryAsObject();
				deviceGpsLocationList = LocationUtils.filterGpsRecordsToLocationsList(rs, start_unixtime, now_unixtime);
				log.debug("find by example successful, result size=" + rs.size() +  " deviceGpsLocationList size=" + deviceGpsLocationList.size());
				return deviceGpsLocationList;
			}catch (SQLException e){
				throw e;
			}finally{
				// Closing here releases the session whether the query succeeds or throws; the
				// outer catch then logs the exception and rethrows it.
				if(session!=null){
					session.close();
				}
			}
		} catch (Exception re) {
			log.error("find locations failed!", re);
			throw re;
		}
		
	}
	
	/**
	 * Uses the same window logic as the network-scoped variant but filters on device_id alone. The
	 * no-start branch differs: it converts the single newest record with
	 * convertGpsRecordsToLocationsList and reverses the resulting point list before returning it.
	 */
	public List<DeviceGpsLocations> getLocationsRecordsWithStarttime(Integer devId, Date start) throws Exception{
		try {
			log.debugf("11812 NetworkWS.getGpsLocation 2-getLocationsRecordsWithStarttime() called with param_devId=%d param_start=%s ", devId, start);
			List<DeviceGpsLocations> deviceGpsLocationList = new ArrayList<DeviceGpsLocations>();
			DBConnection session = getSession();
			Integer now_unixtime = null;
			Integer start_unixtime = null;
			try{
				DBQuery query = session.createQuery();
				query.setQueryClass(DeviceGpsRecords.class);
				query.addCriteria("device_id", " = ", devId);
				List<DeviceGpsRecords> rs ;
				if(start!=null){
					log.info("Location start time:"+start);
					Calendar now_cal = Calendar.getInstance();
					Calendar start_cal = Calendar.getInstance();
					start_cal.setTime(start);
					now_unixtime = Integer.parseInt((""+now_cal.getTimeInMillis()).substring(0, 10));
					start_unixtime = Integer.parseInt((""+start_cal.getTimeInMillis()).substring(0, 10));
					query.addCriteria("unixtime", " <= ", now_unixtime);
					query.addCriteria("last_unixtime", " >= ", start_unixtime);
					query.setLimit(86400);
					query.addOrderBy("unixtime asc");
					rs = query.executeQueryAsObject();
					deviceGpsLocationList = LocationUtils.filterGpsRecordsToLocationsList(rs, start_unixtime, now_unixtime);
				}else{
					query.addOrderBy("unixtime desc");
					query.setLimit(1);
					rs = query.executeQueryAsObject();
					deviceGpsLocationList = LocationUtils.convertGpsRecordsToLocationsList(rs);
					Collections.reverse(deviceGpsLocationList);
				}
				
				log.debug("find by example successful, result size="+rs.size() +  " deviceGpsLocationList ="+deviceGpsLocationList);
				return deviceGpsLocationList;
			}catch (SQLException e){
				throw e;
			}
			finally{
				if(session!=null){
					session.close();
				}
			}
		} catch (Exception re) {
			log.error("find locations failed!", re);
			throw re;
		}
	}

	/**
	 * Finds the newest record in which at least one coordinate column differs from the text
	 * 'null', then walks its points from last to first and stops at the first one with both
	 * latitude and longitude set. If no point has both, the loop ends on index 0 and that point is
	 * returned. Exceptions are logged, not thrown, and loc holds whatever was set by then, which
	 * is null if the query failed.
	 */
	public DeviceGpsLocations getLatestNotNullLocation(Integer devId) {
		String sql=null;
		DeviceGpsLocations loc = null;
		DeviceGpsRecords rec = null;
		DBConnection session = null;
		try {
			session = getSession();
			DBQuery query = session.createQuery();
			query.setQueryClass(DeviceGpsRecords.class);
			if(devId!=null){
					sql = "select * from "+ query.getDBName() +".device_gps_records where "+
						"(first_latitude <> 'null' or first_longitude <> 'null' or last_latitude <> 'null' or last_longitude <> 'null') and device_id = "+devId+" order by unixtime desc limit 1;";
					rec = (DeviceGpsRecords) query.executeQueryAsSingleObject(sql);
					List<DeviceGpsLocations> loclist =LocationUtils.convertGpsRecordsToLocationsList(rec);
					if (loclist != null && loclist.size() != 0) {
						for (int n = loclist.size() - 1; n > -1; n--) {
							loc = loclist.get(n);
							if (loc.getLatitude() != null && loc.getLongitude() != null ) break;
						}
					}
			}
		} catch (Exception e){
			log.error("find latest not null point failed", e);
			// The rethrown exception is caught at once by the inner catch, so it is logged a
			// second time and never leaves the method.
			try {
				throw e;
			} catch (Exception e1) {
				log.error("find latest not null point failed throw exception ", e1);
			}
		} finally {
			if (session != null){
				try {
					session.close();
				} catch (SQLException e) {
					log.error("find latest not null point failed SQLException", e);
				}
			}
		}
		return loc;
	}
	
/**
 * Returns the end time, in unix seconds, of the device's newest record that has a non-'null'
 * coordinate. A non-zero last_unixtime is used directly. When it is zero, the record's
 * location_data JSON is parsed and the timestamp of its last point with both la and lo is taken
 * instead. Errors are logged, and the method returns whatever it found, possibly null.
 */
public Integer getLastUnixTime(Integer devId) {
	String sql=null;
	DeviceGpsRecordsPoints loc = null;
	DeviceGpsRecords rec = null;
	DBConnection session = null;
	Integer lastUnixTime = null;
	try {
		log.debug("DeviceGpsRecordsDAO.getLastUnixTime() with devId = " + devId);
		session = getSession();
		DBQuery query = session.createQuery();
		query.setQueryClass(DeviceGpsRecords.class);
		if(devId!=null){
				sql = "select * from "+ query.getDBName() +".device_gps_records where "+
					"(first_latitude <> 'null' or first_longitude <> 'null' or last_latitude <> 'null' or last_longitude <> 'null') and device_id = "+devId+" order by unixtime desc limit 1;";
				rec = (DeviceGpsRecords) query.executeQueryAsSingleObject(sql);
				// For example, a last_unixtime of 1700000500 is returned as is, while 0 sends
				// control to the JSON fallback.
				if(rec != null && rec.getLast_unixtime() != 0){
					lastUnixTime = rec.getLast_unixtime();
				}else{
					String location_data = rec.getLocation_data();
					DeviceGpsRecordsPointsList pointslst = JsonUtils.fromJson(location_data, DeviceGpsRecordsPointsList.class);
					List<DeviceGpsRecordsPoints> loclist =pointslst.getRecords();
					if (loclist != null && loclist.size() != 0) {
						for (int n = loclist.size() - 1; n > -1; n--) {
							loc = loclist.get(n);
							if (loc.getLa() != null && loc.getLo() != null ) break;
						}
					}
				}
		}
	} catch (Exception e){
		log.error("get Last UnixTime failed devId = " + devId + " lastUnixTime = " + lastUnixTime, e);
	} finally {
		if (session != null){
			try {
				session.close();
			} catch (SQLException e) {
				log.error("get Last UnixTime failed devId = " + devId + " lastUnixTime = " + lastUnixTime, e);
			}
		}
	}
	// This runs after the session is closed. loc is set only on the fallback path, so a non-zero
	// last_unixtime is never overridden here.
	if (loc != null) {
		lastUnixTime = loc.getTimestamp().intValue();
	}
	return lastUnixTime;
}
	
	/**
	 * Builds the reply JSON for records overlapping [start, end], both in unix seconds. The query
	 * runs only when both bounds are non-zero; else the reply is empty. The timezone argument must
	 * parse as an integer id.
	 */
	public String getLocationsAllTheDayToJson(Integer devId, int start, int end, String resp_code, String caller_ref, String server_ref, String timezone) throws SQLException{
		StringBuilder resultsJson = new StringBuilder();
		Float la = null, lo = null, at = null, sp = null, hu = null;
		Boolean isNewTrack = null;
		List<DeviceGpsLocations> deviceGpsLocationList = new ArrayList<DeviceGpsLocations>();
		log.debug("getGpsLocation ForAllDay ");
		DBConnection session = getSession();
		try{
			DBQuery query = session.createQuery();
			query.setQueryClass(DeviceGpsRecords.class);
			query.addCriteria("device_id", " = ", devId);
			
			// Both bounds must be non-zero. With start 0 the builder stays empty, so the method
			// returns an empty string rather than an empty JSON object.
			if(start != 0 && end != 0){
				log.debug("start param=" + start);
				query.setTableName("device_gps_records");
				query.addCriteria("last_unixtime", " >= ", start);
				query.addCriteria("unixtime", " <= ", end);
				query.addOrderBy("unixtime asc");
				List<DeviceGpsRecords> recordslst = query.executeQueryAsObject();
				log.debug("getGpsLocation ForAllDay find by example successful, recordslst size= "+recordslst.size());
				// The same start and end bounds that selected the rows are passed to the filter.
				deviceGpsLocationList = LocationUtils.filterGpsRecordsToLocationsList(recordslst, start, end);
				resultsJson.append("{");
				resultsJson.append("\"resp_code\":\""+resp_code+"\"" + ",");
				resultsJson.append("\"caller_ref\":\""+caller_ref+"\"" + ",");
				resultsJson.append("\"server_ref\":\""+server_ref+"\"" + ",");
				resultsJson.append("\"data\":[");
				SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
				// A timezone that is not an integer throws NumberFormatException here; the catch
				// below logs it and rethrows it after the finally closes the session.
				form.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimezoneFromId(Integer.parseInt(timezone))));
				String ts = null;
				int count = 0;
				for(DeviceGpsLocations rs : deviceGpsLocationList){
					int unixtime = rs.getId().getUnixtime();
					// Resetting these per element keeps values from the previous point out of this
					// one, so only fields present on the current point are written.
					ts = null;
					la = null;
					lo = null;
					sp = null;
					at = null;
					hu = null;
					isNewTrack = null;
					StringBuilder elementSB = new StringBuilder();
					elementSB.append("{");
					if(unixtime != 0){
						// The long literal makes this a long multiply, so 1700000000 * 1000 gives
						// 1700000000000 instead of overflowing int.
						long time = unixtime * 1000l;
						Date locDataUTCTime = new Date(time);
						ts = form.format(locDataUTCTime);
					}
					// Each optional field ends with a comma, which leaves valid JSON because ts is
					// always written last.
					if(rs.getLatitude() != null){
						la = rs.getLatitude();
						elementSB.append("\"la\":");
						elementSB.append(la);
						elementSB.append(",");
					}
					if(rs.getLongitude() != null){
						lo = rs.getLongitude();
						elementSB.append("\"lo\":");
						elementSB.append(lo);
						elementSB.append(",");
					}
					if(rs.getSpeed() != null){
						sp = rs.getSpeed();
						elementSB.append("\"sp\":");
						elementSB.append(sp);
						elementSB.append(",");
					}
					if(rs.getAltitude() != null){
						at = rs.getAltitude();
						elementSB.append("\"at\":");
						elementSB.append(at);
						elementSB.append(",");
					}
					if(rs.getHUncertain() != null){
						hu = rs.getHUncertain();
						elementSB.append("\"hu\":");
						elementSB.append(hu);
						elementSB.append(",");
					}
					if(rs.getType() != null){
						Integer iType = rs.getType();
						elementSB.append("\"cp\":");
						elementSB.append(iType);
						elementSB.append(",");
					}
					// ts is written even when unixtime is 0; in that case it holds null and prints
					// as "ts":"null".
					elementSB.append("\"ts\":\"");
					elementSB.append(ts);
					elementSB.append("\"},");
					resultsJson.append(elementSB.toString());
					count++;
				}
				// drop the trailing comma after the last element
				if(count > 0){
					resultsJson.deleteCharAt(resultsJson.length() - 1);
				}
				resultsJson.append("]");
				resultsJson.append("}");
			}
			log.debug("getGpsLocation ForAllDay find by example successful, deviceGpsLocationList size= "
					+ deviceGpsLocationList.size());
		}catch(Exception re){
			log.error("find locations failed!", re);
			// The method declares only SQLException, but this rethrow compiles because the try
			// body's only checked exception is SQLException. Unchecked exceptions such as
			// NumberFormatException pass through unchanged.
			throw re;
		}finally{
			if(session!=null){
				session.close();
				session=null;
			}
		}
		return resultsJson.toString();
	}
}

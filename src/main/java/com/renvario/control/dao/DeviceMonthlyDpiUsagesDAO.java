/*
 * Reads and writes rows of the device_monthly_dpi_usages table in a per-organization schema named
 * "peplink_organization_" plus the session's organization id. Saving adds each entity to one batch
 * connection and commits once. Lookups either build criteria queries that map rows to
 * DeviceMonthlyDpiUsages, or raw SQL with numbers concatenated and string values passed through
 * escapeSqlLiteral. Each read method opens its own session via getSession, runs one query, and
 * closes the session (and any ResultSet) in finally, so calls share no open connection. Time
 * bounds are unix seconds, half-open [start, end) in the aggregate and list methods.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.report.DeviceMonthlyDpiUsages;
import com.renvario.utils.CalendarUtils;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBObject;
import com.peplink.api.db.DBQuery;
import com.peplink.api.db.query.Condition;
import com.peplink.api.db.util.DBUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jboss.logging.Logger;

public class DeviceMonthlyDpiUsagesDAO extends BaseDAO<DeviceMonthlyDpiUsages, Integer> 
{
	private static final Logger logger = Logger.getLogger(DeviceMonthlyDpiUsagesDAO.class);
    
    public DeviceMonthlyDpiUsagesDAO() throws SQLException {
        super(DeviceMonthlyDpiUsages.class);
    }
    
    /**
     * The organization id is handed to BaseDAO; the save method later reads this.orgId to open its
     * batch connection for the same organization.
     */
    public DeviceMonthlyDpiUsagesDAO(String orgId) throws SQLException {
        super(DeviceMonthlyDpiUsages.class, orgId);
    }
    
    public DeviceMonthlyDpiUsagesDAO(String orgId, boolean readonly) throws SQLException {
        super(DeviceMonthlyDpiUsages.class, orgId, readonly);
    }	
    
	// Escapes a value for use inside a single-quoted MySQL string literal
	private static String escapeSqlLiteral(String value) {
		// A null value stays null, and when concatenated into the SQL text it becomes the
		// characters null between the quotes.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes, so a\'b becomes a\\''b, which MySQL reads back as
		// a\'b inside single quotes.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
    
	/**
	 * Returns true only when batching, commit and close all finish without an exception; any
	 * failure is logged and reported as false rather than thrown. A null or empty list still
	 * commits an empty batch and returns true.
	 */
	public boolean saveDeviceDpiMonthlyUsagesList(List<DeviceMonthlyDpiUsages> deviceMonthlyDpiUsageList) throws SQLException 
	{
		boolean isSave = false;
		try {
			
			DBUtil dbUtil = DBUtil.getInstance();
			
			// The session is started before the batch connection is requested, and ended on the
			// normal path once the commit and close are done.
			dbUtil.startSession();		
			
			DBConnection batchConnection = dbUtil.getConnection(false, this.orgId, false);
						
			if (deviceMonthlyDpiUsageList != null && deviceMonthlyDpiUsageList.size() > 0) 
			{    		
				for(DeviceMonthlyDpiUsages deviceMonthlyDpiUsages : deviceMonthlyDpiUsageList) 
				{       		
		    		// Each entity is queued individually; nothing reaches the table until the
		    		// single commit below.
		    		batchConnection.addBatch(new DBObject[]{deviceMonthlyDpiUsages});
				} 
			}
			
	    	batchConnection.commit();
	    	
	    	batchConnection.close();
	    	
	    	if (dbUtil.isSessionStarted()) {
	            dbUtil.endSession();
	        }   
	        
			isSave = true;
			
		} catch(Exception e) {
			logger.error("DeviceDMonthlyDpiUsagesDAO.saveDeviceDpiMonthlyUsagesList() - Exception: ", e);
		} finally {
			if(this.dbUtil.isSessionStarted()){
				this.dbUtil.endSession();
			}
		}	
		
		return isSave;
	}
	
	public List<DeviceMonthlyDpiUsages> findByNetworkIdDeviceIdProtocolCalendarRange(Integer networkId, Integer deviceId, String protocol, Calendar calFrom, Calendar calTo) throws SQLException {
        
		List<DeviceMonthlyDpiUsages> results = null;
        
        DBConnection session = getSession();
        
        ResultSet rs = null;

        try {
		
			DBQuery query = session.createQuery();
			
			// The schema name is derived from the session's organization id, so the same DAO reads
			// whichever organization the session belongs to.
			String dbname = "peplink_organization_" + session.getOrgId();
			
            StringBuilder sbSql = new StringBuilder();
                                    
            sbSql.append("select ");
            sbSql.append("id, ");
            sbSql.append("network_id, ");
            sbSql.append("device_id, ");
            sbSql.append("from_unixtime(unixtime) as datetime, ");
            sbSql.append("unixtime, ");
            sbSql.append("service, ");
            sbSql.append("size ");
            sbSql.append("from ");            
            sbSql.append(dbname + ".device_monthly_dpi_usages ");                  
            sbSql.append("where ");
            // date(from_unixtime(...)) compares whole calendar days and BETWEEN is inclusive, so a
            // row stamped at any time on the calTo day is still returned.
            sbSql.append("date(from_unixtime(unixtime)) ");
            sbSql.append("between ");
            sbSql.append("'" + CalendarUtils.convertCalendar2MySqlDateString(calFrom) + "' ");
            sbSql.append("and ");
            sbSql.append("'" + CalendarUtils.convertCalendar2MySqlDateString(calTo) + "' ");
            sbSql.append("and ");
            // The protocol is compared as an escaped string literal; network and device ids are
            // concatenated as numbers, and a null id produces "= null", which matches no row in
            // SQL.
            sbSql.append("service = '" + escapeSqlLiteral(protocol) + "' ");
            sbSql.append("and ");
            sbSql.append("network_id = " + networkId + " ");
            sbSql.append("and ");
            sbSql.append("device_id = " + deviceId + " ");
            // Sorting by the datetime alias orders rows by their unixtime, earliest first.
            sbSql.append("order by ");
            sbSql.append("datetime ");
            
            if(logger.isInfoEnabled()){
            	logger.info("DeviceMonthlyDpiUsagesDAO.findByNetworkIdDeviceIdProtocolCalendarRange() - sql : " + sbSql.toString());
            }
            
            rs = query.executeQuery(sbSql.toString());        
            
            // The list is created only after the query runs, so a search with no matching rows
            // returns an empty list, while an exception leaves nothing returned.
            results = new ArrayList<DeviceMonthlyDpiUsages>();        
            
            while(rs.next()) 
            {
            	DeviceMonthlyDpiUsages deviceMonthlyDpiUsage = new DeviceMonthlyDpiUsages();
            	
            	deviceMonthlyDpiUsage.setId(rs.getInt("id"));
            	deviceMonthlyDpiUsage.setNetwork_id(rs.getInt("network_id"));
            	deviceMonthlyDpiUsage.setDevice_id(rs.getInt("device_id"));
            	// from_unixtime yields a datetime value that is cast directly to java.util.Date
            	// for the entity.
            	deviceMonthlyDpiUsage.setDatetime((Date)rs.getObject("datetime"));
            	deviceMonthlyDpiUsage.setUnixtime(rs.getInt("unixtime"));
            	deviceMonthlyDpiUsage.setService(rs.getString("service"));
            	deviceMonthlyDpiUsage.setSize(rs.getLong("size"));
            	
            	results.add(deviceMonthlyDpiUsage);
            }
            
        } catch (Exception e) {
        	logger.error("DeviceMonthlyDpiUsagesDAO.findByNetworkIdDeviceIdProtocolCalendarRange() - Exception:",e);
        	// The exception is logged and rethrown; the finally block still closes the ResultSet
        	// and the session.
        	throw e;
        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (session != null) {
                session.close();
                session = null;
            }
        }

        return results;
    }

	/**
	 * Find a monthly dpi usage by network id, device id, unix time, and protocol
	 * @param networkId
	 * @param deviceId
	 * @param unixtime
	 * @param protocol
	 * @return
	 * @throws SQLException
	 */
	public DeviceMonthlyDpiUsages findByNetworkIdDeviceIdUnixtimeAndProtocol(Integer networkId, Integer deviceId, Integer unixtime, String protocol) throws SQLException 
	{
    	DeviceMonthlyDpiUsages result = null;
        final DBConnection session = getSession();
    	
    	try
    	{    		
			DBQuery query = session.createQuery();			
			// Setting the query class lets executeQueryAsSingleObject map the matched row onto a
			// DeviceMonthlyDpiUsages entity.
			query.setQueryClass(DeviceMonthlyDpiUsages.class);
			// The four criteria are joined with AND, so only a row matching network, device, exact
			// unixtime and service is selected.
			query.addCriteria("network_id", " = ", networkId);
			query.addCondition(Condition.AND);
			query.addCriteria("device_id", " = ", deviceId);
			query.addCondition(Condition.AND);
			query.addCriteria("unixtime", " = ", unixtime);
			query.addCondition(Condition.AND);
			query.addCriteria("service", " = ", protocol);
			result = (DeviceMonthlyDpiUsages) query.executeQueryAsSingleObject();    		
    	}
    	catch(SQLException se)
    	{
    		throw se;
    	} 
    	finally
    	{
    		if (session != null)
    		{
    			session.close();
    		}
    	}
    	return result;
	}
	
	/**
	 * Sums size for one device over unixtime in [start, end); for example start=1000 and end=2000
	 * covers timestamps 1000 through 1999.
	 */
	public DeviceMonthlyDpiUsages getMonthlyTotalServiceSize(int network_id, int device_id, int start, int end) throws SQLException{
		DeviceMonthlyDpiUsages result = null;
        final DBConnection session = getSession();
    	
    	try
    	{    		
			DBQuery query = session.createQuery();			
			query.setQueryClass(DeviceMonthlyDpiUsages.class);
			String dbname = "peplink_organization_" + session.getOrgId();
			
			String sql = "select network_id, device_id, service, sum(size) as size from " 
				+ dbname + ".device_monthly_dpi_usages"
				+ " where network_id = " + network_id + " and device_id = " + device_id
				+ " and unixtime >= " + start + " and unixtime < " + end
				+ " group by network_id,device_id";
			logger.info("device dpi usage : " + sql);
			result = (DeviceMonthlyDpiUsages) query.executeQueryAsSingleObject(sql);
    	}catch(Exception e){
    		throw e;
    	}finally{
    		if (session != null)
    		{
    			session.close();
    		}
    	}
    	return result;
	}
	
	/**
	 * Returns up to top services for the device, each with its summed size over [start, end),
	 * largest first; top=5 yields at most five entries.
	 */
	public List<DeviceMonthlyDpiUsages> getMonthlyServiceSize(int networkId, int device_id, int start, int end, int top) throws SQLException{
		List<DeviceMonthlyDpiUsages> result = null;
        DBConnection session = getSession();
        ResultSet rs = null;
    	
    	try
    	{    		
			DBQuery query = session.createQuery();			
			query.setQueryClass(DeviceMonthlyDpiUsages.class);
			String dbname = "peplink_organization_" + session.getOrgId();
			
			String sql = "select network_id, device_id, service, sum(size) as size from " +
				dbname + ".device_monthly_dpi_usages" +
				" where network_id = " + networkId + " and device_id = " + device_id +
				" and unixtime >= " + start + " and unixtime < " + end +
				" group by service order by size desc limit " + top;
			logger.info("Get daily dpi sql : " + sql);
			rs = query.executeQuery(sql);
			
			// If the query yields no ResultSet, result stays null instead of an empty list.
			if(rs != null)
			{
				DeviceMonthlyDpiUsages usage = null;
				result = new ArrayList<DeviceMonthlyDpiUsages>();
				while(rs.next()){
					usage = new DeviceMonthlyDpiUsages();
					usage.setNetwork_id(rs.getInt("network_id"));
					usage.setDevice_id(rs.getInt("device_id"));
					usage.setService(rs.getString("service"));
					usage.setSize(rs.getLong("size"));
					result.add(usage);
				}
			}
    	}catch(Exception e){
    		throw e;
    	}finally{
    		if (rs != null) {
				rs.close();
				rs = null;
			}
    		if (session != null)
    		{
    			session.close();
    			session = null;
    		}
    	}
    	return result;
	}
	
	/**
	 * Returns raw rows for one service of one device in [start, end), ordered by unixtime, mapped
	 * to entities by executeQueryAsObject.
	 */
	public List<DeviceMonthlyDpiUsages> getMonthlyRecords(int networkId, int device_id, String service, int start, int end) throws SQLException{
		List<DeviceMonthlyDpiUsages> result = null;
        final DBConnection session = getSession();
    	
    	try
    	{    		
			DBQuery query = session.createQuery();			
			query.setQueryClass(DeviceMonthlyDpiUsages.class);
			String dbname = "peplink_organization_" + session.getOrgId();
			
			String sql = "select * from " + dbname + ".device_monthly_dpi_usages" 
				+ " where network_id = " + networkId + " and device_id = " + device_id
				+ " and service = '" + escapeSqlLiteral(service) + "'"
				+ " and unixtime >= " + start + " and unixtime < " + end
				+ " order by unixtime";
			logger.info("Get daily dpi sql : " + sql);
			result = query.executeQueryAsObject(sql);
			
    	}catch(Exception e){
    		throw e;
    	}finally{
    		if (session != null)
    		{
    			session.close();
    		}
    	}
    	return result;
	}
}

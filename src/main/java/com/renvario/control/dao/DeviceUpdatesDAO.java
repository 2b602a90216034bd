/*
 * Tracks a pending-configuration counter (conf_update) for each device in the device_updates table
 * of the database named by the session query's getDBName(). The raise methods first insert a
 * zero-counter row for each target device that has none. They then bump conf_update and restamp
 * the sid, reason and timing columns. The decrement path lowers the counter as pushes are reported
 * and records put and apply times, detail, config and error text. Read methods ask whether any
 * device, or one device, still has a non-zero counter, and the no-ack method re-arms stalled rows
 * with back-off. Statements run on a session from getSession() that is closed in a finally block,
 * and every writing method returns 0 without executing when PROD_MODE is false.
 */
package com.renvario.control.dao;

import com.renvario.ac.DebugManager;
import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.DeviceUpdates;
import com.renvario.control.json.model.config.util.RadioConfigUtils;
import com.renvario.control.json.util.DateUtils;
import com.renvario.control.json.util.JsonUtils;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.jboss.logging.Logger;

public class DeviceUpdatesDAO extends BaseDAO<DeviceUpdates,Integer> {
	private static final Logger log = Logger.getLogger(DeviceUpdatesDAO.class);
	/**
	 * Read once when the class loads, so a later change of DebugManager's mode is not seen by this
	 * DAO.
	 */
	private static boolean PROD_MODE = DebugManager.isPROD_MODE();
    public DeviceUpdatesDAO(String orgId) throws SQLException {
        super(DeviceUpdates.class, orgId);
    } 
    
    public DeviceUpdatesDAO(String orgId, boolean readonly) throws SQLException {
        super(DeviceUpdates.class, orgId, readonly);
    }
        
    /**
     * Deletes rows whose device is not in the active set, which includes devices that no longer
     * exist, but only when nothing is pending (conf_update=0). Pending rows of inactive devices
     * are kept. Returns the number of deleted rows, or 0 outside PROD_MODE.
     */
    public int houseKeep() throws SQLException  {
        if (log.isDebugEnabled()) log.debugf(  "houseKeep - orgId - %s", orgId);

    	if (!PROD_MODE) {
            return 0;
    	}

        DBConnection session = this.getSession(); 
        try {
            DBQuery query = session.createQuery();
        	String dbName = query.getDBName();
            
            StringBuilder sql = new StringBuilder();
        	sql.append("delete from ");
        	sql.append(dbName);
        	sql.append(".device_updates where device_id not in (select id from ");
        	sql.append(dbName);
        	sql.append(".devices where active = true) and conf_update=0");
            
        	if (log.isDebugEnabled()) log.debugf("sql=%s",sql);

        	int result = query.executeUpdate(sql.toString());
            if (log.isDebugEnabled()) log.debugf("houseKeep %d records", result);
            return result;
    	} catch (SQLException e) {
            throw e;
        } finally {
            if (session != null) session.close();
            if (log.isDebugEnabled()) log.debugf("housekeep ended", new Object[0]);
        }   
    }        
        
    
    /**
     * Runs houseKeep first, then returns true when at least one active device has a non-zero
     * counter and fewer retries than RadioConfigUtils.MAX_RETRY_CFG_APPLY. Rows that have reached
     * the retry limit no longer count. The count itself is not gated by PROD_MODE, though the
     * houseKeep step is.
     */
    public boolean isRequireConfigUpdate() throws SQLException  {

		int result = houseKeep();
        if (log.isDebugEnabled()) log.debugf("housekeeped records=%d", result);
		
        log.infof(  "isRequireConfigUpdate - orgId - %s", orgId);
        DBConnection session = this.getSession(); 
        ResultSet rs = null;
        try {
            DBQuery query = session.createQuery();
        	String dbName = query.getDBName();

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT count(*) as total FROM ");
            sql.append(dbName).append(".");
            sql.append("device_updates where conf_update != 0 and device_id in (");
    		sql.append("select id from ");
    		sql.append(dbName).append(".");
    		sql.append("devices where active = 1)");
    		sql.append("and retry < " + RadioConfigUtils.MAX_RETRY_CFG_APPLY);
            rs = query.executeQuery(sql.toString());
            // count(*) yields exactly one row, so the result rests on total: for example, total=3
            // returns true and total=0 falls through to false.
            if (rs.next()) {
            	int total = rs.getInt("total");
            	if (total > 0) return true;
            }
            return false;
    	} catch (SQLException e) {
            throw e;
        } finally {
            if (rs != null) { rs.close(); rs = null; }
            if (session != null) { session.close(); session = null; }
        }                
    }        


	/**
	 * When no sid is supplied, logs the reason and substitutes a newly generated server reference,
	 * so the sid column written by the callers gets a generated value.
	 */
	private String validateSid(String sid, String reason) {

        if (sid == null) {
        	log.warnf("sid is not given for reason %s", reason);
        	return JsonUtils.genServerRef();
        } else {
        	return sid;
        }
	}

	/**
	 * Prepares text for a single-quoted SQL literal. Backslashes are doubled first, then
	 * StringEscapeUtils.escapeSql doubles single quotes, so a\b's becomes a\\b''s. Null passes
	 * through as null.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return StringEscapeUtils.escapeSql(value.replace("\\", "\\\\"));
	}

    /**
     * Marks the listed devices as needing a config push using three statements that depend on
     * their order. Example: a device with no row is inserted at 0 and then raised to 1, a device
     * at 1 goes to 2, and a device already at 2 stays at 2 but has its timing, sid and reason
     * reset. The counter therefore never exceeds 2 here. The return value counts only the rows
     * raised by the last statement.
     */
    public int incrementConfUpdateForDevLst(List<Integer> devIdLst, String sid, String reason) throws SQLException  {
        log.infof(  "incrementConfUpdateForDevLst - increment conf update for devIdLst %s sid %s reason %s", devIdLst, sid, reason);

        if (!PROD_MODE) {
            return 0;
    	}

        if (devIdLst == null || devIdLst.isEmpty()) {
            log.warnf(  "incrementConfUpdateForDevLst - no action for empty devIdLst");
        	return 0;
        }

    	// Resolved before any statement runs, so the INSERT and both UPDATEs write the same sid.
    	sid = validateSid(sid, reason);
        
        DBConnection session = this.getSession();
        StringBuilder sql = new StringBuilder();
        try {
            DBQuery query = session.createQuery();
        	String dbName = query.getDBName();

        	// Adds a zero-counter row for each listed device that exists in devices but has no
        	// device_updates row yet, so the UPDATEs below find a row for every device.
        	sql.append("INSERT into "); 
        	sql.append(dbName);
        	sql.append(".device_updates (device_id, conf_update, sid, reason, firstsave, firstput, timestamp) ");
        	sql.append("SELECT id,0,'" + escapeSqlLiteral(sid) + "','" + escapeSqlLiteral(reason) + "',now(), null, now() FROM ");
        	sql.append(dbName);
        	sql.append(".devices where");
        	sql.append(" id in (");        	
        	sql.append(intListToParam(devIdLst));
        	sql.append(") and id not in ");
        	sql.append("(select device_id FROM ");
        	sql.append(dbName);
        	sql.append(".device_updates);");
        	
        	if (log.isDebugEnabled()) log.debugf("sql1=%s",sql);
        	query.executeUpdate(sql.toString());
        	
        	sql.setLength(0);
        	// Rows already at 2 are only restamped, not incremented. Because this runs before the
        	// increment, it touches only rows that were at 2 on entry.
        	sql.append("UPDATE ");
        	sql.append(dbName);
        	sql.append(".device_updates SET retry=0, ");
        	// this is new request, restart the retry counter
        	sql.append("firstsave=now(), firstput=null, lastput=null, lastapply=null, reason='");
        	sql.append(escapeSqlLiteral(reason));
        	sql.append("', sid='");
        	sql.append(escapeSqlLiteral(sid));
        	sql.append("', timestamp=now()");
        	sql.append(" WHERE device_id in (");
        	sql.append(intListToParam(devIdLst));
        	sql.append(") and conf_update = 2;");
        	
        	if (log.isDebugEnabled()) log.debugf("sql2=%s",sql);
        	query.executeUpdate(sql.toString());

        	sql.setLength(0);
        	// Raises rows below 2 by one and restarts their retry count and put/apply timestamps.
        	// This statement's row count is the method's result.
        	sql.append("UPDATE ");
        	sql.append(dbName);
        	sql.append(".device_updates SET retry=0, conf_update=conf_update+1, ");
        	// this is new request, restart the retry counter
        	sql.append("firstsave=now(), firstput=null, lastput=null, lastapply=null, reason='");
        	sql.append(escapeSqlLiteral(reason));
        	sql.append("', sid='");
        	sql.append(escapeSqlLiteral(sid));
        	sql.append("', timestamp=now()");
        	sql.append(" WHERE device_id in (");
        	sql.append(intListToParam(devIdLst));
        	sql.append(") and conf_update <2;");
        	
        	if (log.isDebugEnabled()) log.debugf("sql3=%s",sql);
        	return query.executeUpdate(sql.toString());
    	} catch (SQLException e) {
            throw e;
        } finally {
            if (session != null) session.close();
        }        
    }
    
    /**
     * Clears pending config updates of the given devices and marks them as applied.
     */
    public int suppressConfUpdateForDevLst(List<Integer> deviceIdList, String sid, String reason) throws SQLException  {
        log.infof(  "suppressConfUpdateForDevLst - deviceId: %s %s %s", deviceIdList.size(), sid, reason);

        if (!PROD_MODE) {
            return 0;
    	}

        if (deviceIdList.isEmpty()) {
            log.warnf(  "suppressConfUpdateForDevLst - no action for empty deviceIdList");
        	return 0;
        }

    	sid = validateSid(sid, reason);
        DBConnection session = this.getSession();

        StringBuilder sql = new StringBuilder();
        try {
            DBQuery query = session.createQuery();
        	String dbName = query.getDBName();

        	// Joins the ids with commas, so [5, 7, 9] becomes 5,7,9, which goes straight into the
        	// IN list.
        	String deviceIdListString = "";

        	for (int i = 0; i < deviceIdList.size(); i++){
        		if (i > 0){
					deviceIdListString = deviceIdListString + "," + deviceIdList.get(i);        			
        		}
        		else{
					deviceIdListString = deviceIdListString + deviceIdList.get(i);
        		}
        	}

        	sql.append("UPDATE ");
        	sql.append(dbName);

        	// Zeroes the counter and stamps lastput and lastapply with the same time. Since
        	// lastapply is then not before lastput, the no-ack retry query skips these rows.
        	// Devices without a row are not affected, and retry is left unchanged.
        	sql.append(".device_updates SET conf_update=0, lastput=now(), lastapply=now(), reason='");
        	sql.append(escapeSqlLiteral(reason));
        	sql.append("', sid='");
        	sql.append(escapeSqlLiteral(sid));
        	sql.append("' WHERE device_id in (");
        	sql.append(deviceIdListString);  	
        	sql.append(");");
        	
        	if (log.isDebugEnabled()) log.debugf("SMD20140128 - suppressConfUpdateForDevLst - deviceId: %d, sql: %s", deviceIdList.size(), sql);
        	return query.executeUpdate(sql.toString());
    	} catch (SQLException e) {
            throw e;
        } finally {
            if (session != null) session.close();
        }        
    }    
    
    
    /**
     * Short form for a fresh request with no error text. The PROD_MODE check repeats the one in
     * the full form.
     */
    public int incrementConfUpdateForDevLstIfNoUpdate(List<Integer> devIdLst, String sid, String reason) throws SQLException  {
    	
        if (!PROD_MODE) {
            return 0;
    	}
    	
    	return this.incrementConfUpdateForDevLstIfNoUpdate(devIdLst, sid, reason, null, false);
	}
    
    /**
     * Unlike incrementConfUpdateForDevLst, only rows whose counter is 0 are raised, so devices
     * with a push already pending are left untouched. The INSERT count is logged and then
     * overwritten by the UPDATE count, which is returned. Example: for devices 4 (no row), 5 (at
     * 0) and 6 (at 1), device 4 is inserted at 0, then 4 and 5 are raised to 1, and 2 is returned.
     */
    public int incrementConfUpdateForDevLstIfNoUpdate(List<Integer> devIdLst, String sid, String reason, String error, boolean isRetry) throws SQLException  {
        log.infof(  "incrementConfUpdateForDevLstIfNoUpdate - increment conf update for devIdLst %s sid %s reason %s", devIdLst, sid, reason);

        if (!PROD_MODE) {
            return 0;
    	}

        if (devIdLst == null || devIdLst.isEmpty()) {
            log.warnf(  "incrementConfUpdateForDevLst - no action for empty devIdLst");
        	return 0;
        }

    	sid = validateSid(sid, reason);

        int updateCount = 0;
        // Becomes either a Java null, which concatenates to error=null and clears the column, or a
        // SUBSTRING expression that prefixes the error with the current UTC time and keeps its
        // first 500 characters.
        String sqlError = null;
        if (error == null) {
        	sqlError = null;
        } else {
        	sqlError = StringUtils.join(new String[]{"SUBSTRING('", 
        	                                         DateUtils.getCurrentDateTimeInUtcGeneralFormat(),
        		                                     " ",
        		                                     escapeSqlLiteral(error),
        		                                     "',1,500)"});
        }
    	
        DBConnection session = this.getSession();
        StringBuilder sql = new StringBuilder();
        try {
            DBQuery query = session.createQuery();
        	String dbName = query.getDBName();

        	sql.append("INSERT into "); 
        	sql.append(dbName);
        	sql.append(".device_updates (device_id, conf_update, sid, reason, firstsave, firstput, timestamp) ");
        	sql.append("SELECT id,0,'" + escapeSqlLiteral(sid) + "','" + escapeSqlLiteral(reason) + "',now(), null, now() FROM ");
        	sql.append(dbName);
        	sql.append(".devices where");
        	sql.append(" id in (");        	
        	sql.append(intListToParam(devIdLst));
        	sql.append(") and id not in ");
        	sql.append("(select device_id FROM ");
        	sql.append(dbName);
        	sql.append(".device_updates);");
        	updateCount = query.executeUpdate(sql.toString());
        	if (log.isDebugEnabled()) log.debugf("incrementConfUpdateForDevLstIfNoUpdate updateCount(1) = %d sql %s", updateCount, sql);
        	
        	sql.setLength(0);
        	
        	// A new request restarts retry at 0 and replaces sid, reason and firstsave. A retry
        	// adds one to retry and keeps the earlier sid, reason and firstsave, so the first-save
        	// time survives across retries.
        	if (!isRetry) {
        	
	        	sql.append("UPDATE ");
	        	sql.append(dbName);
	        	sql.append(".device_updates SET retry=0, conf_update=conf_update+1, ");
	        	// this is new request, restart the retry counter
	        	sql.append(" sid='" + escapeSqlLiteral(sid) + "', ");
	        	sql.append(" reason='" + escapeSqlLiteral(reason) + "', ");
	        	sql.append("firstsave=now(), ");
	        	sql.append(" firstput=null, lastput=null, lastapply=null, timestamp=now(), ");
	        	sql.append("error=" + sqlError + " ");
	        	sql.append("WHERE device_id in (");
	        	sql.append(intListToParam(devIdLst));
	        	sql.append(") and conf_update = 0;");
	        	updateCount = query.executeUpdate(sql.toString());
	        	if (log.isDebugEnabled()) log.debugf("incrementConfUpdateForDevLstIfNoUpdate updateCount(2) = %d sql %s", updateCount, sql);
	        	
        	} else {
        		
        		sql.append("UPDATE ");
	        	sql.append(dbName);
	        	sql.append(".device_updates SET retry=retry+1, conf_update=conf_update+1, ");
	        	sql.append(" firstput=null, lastput=null, lastapply=null, timestamp=now(), ");
	        	sql.append("error=" + sqlError + " ");
	        	sql.append("WHERE device_id in (");
	        	sql.append(intListToParam(devIdLst));
	        	sql.append(") and conf_update = 0;");
	        	updateCount = query.executeUpdate(sql.toString());
	        	if (log.isDebugEnabled()) log.debugf("incrementConfUpdateForDevLstIfNoUpdate updateCount(retry) = %d sql %s", updateCount, sql);
	        	
        	}
        	
        	return updateCount;
        	
    	} catch (SQLException e) {
            throw e;
        } finally {
            if (session != null) session.close();
        }        
    } 
    
    /**
     * Runs the same insert, restamp-at-2 and raise-below-2 sequence as
     * incrementConfUpdateForDevLst. Here the devices are every device whose network_id equals
     * netId, chosen by subquery instead of a passed list. Returns the rows raised by the last
     * UPDATE.
     */
    public int incrementConfUpdateForNetwork(Integer netId, String sid, String reason) throws SQLException  {
        log.infof(  "increment conf update for network %d", netId);

        if (!PROD_MODE) {
            return 0;
    	}

    	
    	sid = validateSid(sid, reason);
        
        DBConnection session = this.getSession();
        StringBuilder sql = new StringBuilder();
        try {
            DBQuery query = session.createQuery();
        	String dbName = query.getDBName();

        	sql.append("INSERT into "); 
        	sql.append(dbName);
        	sql.append(".device_updates (device_id, conf_update, sid, reason, firstsave, firstput, timestamp) ");
        	sql.append("SELECT id,0,'" + escapeSqlLiteral(sid) + "','" + escapeSqlLiteral(reason) + "',now(), null, now() FROM ");
        	sql.append(dbName);
        	sql.append(".devices where");
        	sql.append(" network_id = ");
        	sql.append(netId);
        	sql.append(" and id not in ");
        	sql.append("(select device_id FROM ");
        	sql.append(dbName);
        	sql.append(".device_updates);");        	
        	query.executeUpdate(sql.toString());
        	
        	sql.setLength(0);
        	
        	sql.append("UPDATE ");
        	sql.append(dbName);
        	sql.append(".device_updates SET retry=0, ");
        	// this is new request, restart the retry counter
        	sql.append(" sid='" + escapeSqlLiteral(sid) + "', ");
        	sql.append(" reason='" + escapeSqlLiteral(reason) + "', ");
        	sql.append(" firstsave=now(), firstput=null, lastput=null, lastapply=null, timestamp=now() ");
        	sql.append("WHERE device_id in (select id FROM ");
        	sql.append(dbName);
        	sql.append(".devices where network_id = ");
        	sql.append(netId);
        	sql.append(") and conf_update = 2;");
        	query.executeUpdate(sql.toString());
        	
        	sql.setLength(0);
        	
        	sql.append("UPDATE ");
        	sql.append(dbName);
        	sql.append(".device_updates SET retry=0, conf_update=conf_update+1, ");
        	// this is new request, restart the retry counter
        	sql.append(" sid='" + escapeSqlLiteral(sid) + "', ");
        	sql.append(" reason='" + escapeSqlLiteral(reason) + "', ");
        	sql.append(" firstsave=now(), firstput=null, lastput=null, lastapply=null, timestamp=now() ");
        	sql.append("WHERE device_id in (select id FROM ");
        	sql.append(dbName);
        	sql.append(".devices where network_id = ");
        	sql.append(netId);
        	sql.append(") and conf_update <2;");
        	
        	return query.executeUpdate(sql.toString());
    	} catch (SQLException e) {
            throw e;
        } finally {
            if (session != null) session.close();
        }        
    }        

    /**
     * Reports one push without storing a config.
     */
    public int decrementConfUpdateForDev(Integer devId, String detail, String error, boolean bDoneAndStopFurtherApply) throws SQLException {
    	return this.doDecrementConfUpdateForDev(devId, detail, error, null, bDoneAndStopFurtherApply);
    }
    
    /**
     * Also records the pushed config text in the config column.
     */
    public int decrementConfUpdateForDevWithConfig(Integer devId, String detail, String error, String config, boolean bDoneAndStopFurtherApply) throws SQLException {
    	return this.doDecrementConfUpdateForDev(devId, detail, error, config, bDoneAndStopFurtherApply);
    }
    
    
    /**
     * Lowers the device's counter by one after a push, but only while it is above 0. The counter
     * therefore never goes negative, and the result is 0 when nothing was pending. detail and
     * config are written only when non-null, and bDoneAndStopFurtherApply also stamps lastapply.
     */
    private int doDecrementConfUpdateForDev(Integer devId, String detail, String error, 
    		String config, boolean bDoneAndStopFurtherApply) throws SQLException  
    {    
        log.infof(  "decrementConfUpdateForDev for devId %d with detail", devId);

        if (!PROD_MODE) {
            return 0;
    	}
    	
        DBConnection session = this.getSession();
        StringBuilder sql = new StringBuilder();
        		
        // Timestamps the error with the current UTC time and cuts it to 500 characters inside the
        // SQL.
        String sqlError = StringUtils.join(new String[]{"SUBSTRING('", 
        		DateUtils.getCurrentDateTimeInUtcGeneralFormat(),
        		" ",
        		escapeSqlLiteral(error),
        		"',1,500)"}); 
        
        try {
            DBQuery query = session.createQuery();
        	String dbName = query.getDBName();
        	
        	sql.append("UPDATE ");
        	sql.append(dbName);
	    	sql.append(".device_updates SET conf_update=conf_update-1, timestamp=now(),");
	    	// MySQL applies SET assignments left to right, so lastput must come before firstput to
	    	// read the old firstput. Example: the first decrement finds firstput null, sets it to
	    	// now and leaves lastput. A later decrement moves lastput to now.
	    	sql.append(" lastput = (case when firstput is not null then now() else lastput end),");
	    	sql.append(" firstput = (case when firstput is null then now() else firstput end)");
    		if (detail != null) {
    			sql.append(", detail='");
            	sql.append(escapeSqlLiteral(detail));
            	sql.append("'");	    			
    		}
    		// The stored config is prefixed with the current UTC time and a newline.
    		if (config != null) {
    			sql.append(", config='");
            	sql.append(StringUtils.join(new String[]{DateUtils.getCurrentDateTimeInUtcGeneralFormat(), 
            			"\n", escapeSqlLiteral(config)}));
            	sql.append("'");
    		}
    		// A lastapply not earlier than lastput keeps the row out of
    		// incrementNoAckConfRetryForNetwork, which needs lastapply to be null or older than
    		// lastput.
    		if (bDoneAndStopFurtherApply) {
    			sql.append(", lastapply=now() ");
    		}
    		if (sqlError != null && !sqlError.isEmpty()) {
    			sql.append(", error=");
    			sql.append(sqlError);
    		} else {
    			sql.append(", error=null");
    		}
	    	sql.append(" WHERE device_id = ");
	    	sql.append(devId);
	    	sql.append(" and conf_update > 0;");
	    	if (log.isDebugEnabled()) log.debugf("sql=%s", sql.toString());
	    	return query.executeUpdate(sql.toString());
    	} catch (SQLException e) {
            throw e;
        } finally {
            if (session != null) session.close();
        }        
    }        
    
    /**
     * Re-arms stalled pushes on a network. Rows at conf_update 0 that were not applied after their
     * last put are set back to 1, retry is raised by one, and error becomes the UTC time followed
     * by No Ack. The SQL is built and logged even outside PROD_MODE, where the method returns 0
     * before executing.
     */
    public int incrementNoAckConfRetryForNetwork(Integer netId) throws SQLException  {
        log.infof(  "increment conf retry for netId %d", netId);
        
        DBConnection session = this.getSession();
        StringBuilder sql = new StringBuilder();
    
        String sqlError = StringUtils.join(new String[]{"'", 
                DateUtils.getCurrentDateTimeInUtcGeneralFormat(),
                " No Ack'"});
        try {
            DBQuery query = session.createQuery();
            String dbName = query.getDBName();

            sql.append("UPDATE ");
            sql.append(dbName);
            sql.append(".device_updates SET conf_update=1, retry=retry+1, timestamp=now(), ");
            sql.append("error = ");
            sql.append(sqlError);
            sql.append(" WHERE device_id in (select id FROM ");
            sql.append(dbName);
            sql.append(".devices where network_id = ");
            sql.append(netId);
	    	sql.append(" and retry < ");
	    	sql.append(RadioConfigUtils.MAX_RETRY_CFG_APPLY);
            sql.append(" and conf_update = 0 ");
	    	// Needs an earlier put, or more than one minute since firstsave, so a row that was
	    	// never put waits a minute before it is retried.
	    	sql.append(" and (firstput is not null || (firstput is null and (TO_SECONDS(now()) - TO_SECONDS(firstsave))/60 > 1))");
	    	// A put that was applied afterwards (lastapply at or after lastput) is not retried.
	    	sql.append(" and ((lastapply is null) or (lastapply < lastput))");
            // Back-off: the minutes since lastput must exceed retry, using 1 when retry is 0. Once
            // MIN_RETRY_MIN_TIMEOUT * retry passes MAX_RETRY_WAIT_MIN, the wait is capped at
            // MIN_RETRY_MIN_TIMEOUT * MAX_RETRY_WAIT_MIN. Example: with retry=3 below the cap, the
            // row is re-armed only after more than 3 minutes. A null lastput passes at once.
            sql.append(" and ((lastput is null) or (TO_SECONDS(now()) - TO_SECONDS(lastput))/60 > ");
            sql.append("( case WHEN ");
            sql.append(RadioConfigUtils.MIN_RETRY_MIN_TIMEOUT);
            sql.append(" * retry > ");
            sql.append(RadioConfigUtils.MAX_RETRY_WAIT_MIN);
            sql.append(" THEN ");
        	sql.append(RadioConfigUtils.MIN_RETRY_MIN_TIMEOUT);
        	sql.append(" * ");
        	sql.append(RadioConfigUtils.MAX_RETRY_WAIT_MIN);
        	sql.append(" WHEN retry = 0 THEN 1 ELSE retry END)) )");
            if (log.isDebugEnabled())
                log.debugf("sql=%s", sql);
            
        	if (!PROD_MODE) {
                return 0;
        	}
        	return query.executeUpdate(sql.toString());
        } catch (SQLException e) {
            throw e;
        } finally {
            if (session != null) session.close();
        }        
    } 
    
    /**
     * Returns true when the device has a row with a non-zero counter. A device with no row reports
     * false. Not gated by PROD_MODE.
     */
    public boolean isUpdating(Integer devId) throws SQLException  {
        log.infof(  "isUpdating for devId %d", devId);
        

        DBConnection session = this.getSession();
        ResultSet rs = null;
        try {
            DBQuery query = session.createQuery();
        	String dbName = query.getDBName();

            StringBuilder sql = new StringBuilder();
            sql.append("SELECT 1 as found FROM ");
            sql.append(dbName);
            sql.append(".");
            sql.append("device_updates where device_id = " + devId + " and conf_update != 0;");
            rs = query.executeQuery(sql.toString());
            if (rs.next()) 
            	return true;
            else
            	return false;
    	} catch (SQLException e) {
            throw e;
        } finally {
            if (rs != null) { rs.close(); rs = null; }
            if (session != null) { session.close(); session = null; }
        }                
    }
    
    /**
     * Get un-applied configuration
     */
    public DeviceUpdates getUnappliedConfig(Integer devId) throws SQLException{
    	
		DeviceUpdates deviceUpdates = null;
		
		DBConnection session = this.getSession();
		
		try {
			
			DBQuery query = session.createQuery();
			// Set before the query runs, so executeQueryAsSingleObject yields the DeviceUpdates
			// cast below.
			query.setQueryClass(DeviceUpdates.class);
			
			String dbName = query.getDBName();
			
			// Expects at most one row per device, since the INSERTs here add a row only for
			// devices that have none.
			String sql = "select * from " + dbName + ".device_updates where" + " device_id = " + devId
					+ " and conf_update <> 0";
			
			if (log.isDebugEnabled()) log.debug("SQL get unapplied : " + sql);
			
			// Any exception, including a failed query, is logged and rethrown; null means no
			// pending row.
			deviceUpdates = (DeviceUpdates) query.executeQueryAsSingleObject(sql);
			
		} catch (Exception e) {
			
			log.error("Get unapplied config err - " + e, e);
			throw e;
		} finally {
			
			if (session != null) session.close();
		}
		
    	return deviceUpdates;
    	
	}
    
}

/*
 * Reads and writes per-client daily traffic rows in an organization's daily_client_usages table
 * and turns them into report figures. Each read method takes a session from the inherited
 * getSession and runs one or two SQL statements against a schema named from the session's org id.
 * It maps the rows into DailyClientUsages entities or DailyClientUsageResult summaries, then
 * closes whatever result sets it opened and the session in a finally block. Most summary methods
 * come in pairs: one filters by network only, and its WithDevId twin also filters by device. The
 * bWifiOnly flag adds a type='wireless' filter, and the summary methods take unixtime bounds that
 * are inclusive at both ends.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.report.DailyClientUsages;
import com.renvario.control.entity.report.DailyClientUsagesId;
import com.renvario.pool.model.DailyClientUsageResult;
import com.renvario.utils.CalendarUtils;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBObject;
import com.peplink.api.db.DBQuery;
import com.peplink.api.db.query.Condition;
import com.peplink.api.db.util.DBUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jboss.logging.Logger;

/**
 * DAO bound to the DailyClientUsages entity with an Integer key type; orgId, getSession and dbUtil
 * used below come from BaseDAO, not from this class.
 */
public class DailyClientUsagesDAO extends BaseDAO<DailyClientUsages,Integer>{
	/**
	 * Class-wide logger; at info level several methods also write their full generated SQL, so
	 * turning info on puts whole statements into the log.
	 */
	private static final Logger log = Logger.getLogger(DailyClientUsagesDAO.class);
	
	/**
	 * No org id is passed here, so which organization the sessions point at is decided by BaseDAO.
	 */
	public DailyClientUsagesDAO() throws SQLException{
		super(DailyClientUsages.class);
	}
	
	/**
	 * Binds the DAO to one organization; every hand-built query below derives its schema name from
	 * the session's org id.
	 */
	public DailyClientUsagesDAO(String orgId) throws SQLException{
		super(DailyClientUsages.class, orgId);
	}
	
	/**
	 * Same as the org constructor, plus a readonly flag that is only forwarded; its effect lies in
	 * BaseDAO.
	 */
	public DailyClientUsagesDAO(String orgId, boolean readonly) throws SQLException {
		super(DailyClientUsages.class, orgId, readonly);
	}
	

	/**
	 * Queues every list element in one batch on a separately obtained connection and commits once.
	 * Returns true only when connection, batching, commit, close and session end all finish
	 * without an exception. Any failure is logged and reported as false rather than thrown, so
	 * callers must check the return value. A null or empty list skips the batching but still
	 * commits and returns true.
	 */
	public boolean saveClientDailyUsagesList(List<DailyClientUsages> clientDailyUsageList)throws SQLException{
		
		DailyClientUsages clientDailyUsage;
		boolean isSave = false;
		
		try {
			DBUtil dbUtil = DBUtil.getInstance();
			// The session is started before the connection is requested; the connection call takes
			// the inherited orgId, and both of its boolean flags are passed as false.
			dbUtil.startSession();
			DBConnection batchConnection = 
				dbUtil.getConnection(false, orgId, false);
			
			// The null and size guard lets a null list pass without a NullPointerException; the
			// commit below still runs in that case.
			if ((clientDailyUsageList != null) && (clientDailyUsageList.size() > 0)) {
				Iterator<DailyClientUsages> it = clientDailyUsageList.iterator();	
				while (it.hasNext()) {
					clientDailyUsage = it.next();
					
					// Each entity is queued as its own one-element DBObject array, so the batch
					// holds one entry per list element, duplicates included.
					batchConnection.addBatch(new DBObject[] {clientDailyUsage});
				}
			} 
			
			// Commit is called once, after all elements are queued, and the connection is closed
			// right after it.
			batchConnection.commit();
			batchConnection.close();

			if (dbUtil.isSessionStarted()) {
				dbUtil.endSession();
			}			
			// Set only as the last step, so an exception from commit, close or endSession leaves
			// the result false.
			isSave = true; 

		} catch (Exception e) {
			// The catch is for Exception, so runtime errors are swallowed too and turn into a
			// false return.
			log.error("DailyClientUsagesDAO.saveClientDailyUsagesList() - Exception: ", e);
		}
		finally {
		    if(this.dbUtil.isSessionStarted()) {
		        this.dbUtil.endSession();
		    }
		}
		
		return isSave;
	}

	/**
	 * Returns the full rows for one client, given by MAC and IP, on one network and device whose
	 * datetime lies between the two calendars. SQL BETWEEN makes both ends inclusive. Errors
	 * inside the try are logged, not thrown; the method then returns the rows collected so far.
	 * The result is therefore never null, but it may be empty or partial.
	 */
	public List<DailyClientUsages>  findByMacIpNetIdDevIdAndCalendarRange(String mac, String ip, Integer deviceId, Integer networkId, Calendar calFrom, Calendar calTo) throws SQLException{
		List<DailyClientUsages> results = new ArrayList<DailyClientUsages>();
			
		// getSession is outside the try, so a failure to get a session reaches the caller as an
		// SQLException.
		DBConnection session = this.getSession();
		
		ResultSet rs = null;
		
		try {
			DBQuery query = session.createQuery();	
			
			// The table lives in a per-organization schema whose name is a fixed prefix plus the
			// session's org id, so a session for another org reads another schema.
			String dbname = "peplink_organization_" + session.getOrgId();
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("select ");
			sbSql.append("id, ");
			sbSql.append("network_id, ");
			sbSql.append("device_id, ");
			sbSql.append("mac, ");
			sbSql.append("ip, ");
			sbSql.append("name, ");
			sbSql.append("manufacturer, ");
			sbSql.append("tx, ");
			sbSql.append("rx, ");
			sbSql.append("type, ");
			sbSql.append("datetime, ");
			sbSql.append("unixtime ");
			sbSql.append("from ");
			sbSql.append(dbname+".daily_client_usages ");
			sbSql.append("where ");
			sbSql.append("datetime ");
			sbSql.append("between ");
			// Both calendars are formatted by CalendarUtils into MySQL date strings and wrapped in
			// single quotes.
			sbSql.append("'"+CalendarUtils.convertCalendar2MySqlDateString(calFrom)+"' ");
			sbSql.append("and ");
			sbSql.append("'"+CalendarUtils.convertCalendar2MySqlDateString(calTo)+"' ");
			sbSql.append("and ");
			// networkId and deviceId are concatenated as numbers; a null Integer becomes the text
			// null, and a comparison with NULL matches no rows.
			sbSql.append("network_id = "+networkId+" ");
			sbSql.append("and "); 
			sbSql.append("device_id = "+deviceId+" ");
			sbSql.append("and ");
			// MAC and IP pass through escapeSql before being quoted; a null value becomes the
			// quoted text 'null', which matches only that literal string.
			sbSql.append("mac = '"+escapeSql(mac)+"' ");
			sbSql.append("and ");
			sbSql.append("ip = '"+escapeSql(ip)+"' ");
						
			// The guard skips building the SQL text for the log when info logging is off.
			if(log.isInfoEnabled()) {
				log.infof("DailyClientUsagesDAO.findByMacIpNetIdDevIdAndCalendarRange - sql: %s", sbSql.toString());
			}
			
			rs = query.executeQuery(sbSql.toString());
			while (rs.next()){		
				DailyClientUsages usageObj = new DailyClientUsages();
				// The entity key is composite: the row id and the unixtime both go into
				// DailyClientUsagesId, and unixtime is also set on the entity itself.
				Long id = rs.getLong("id");
				Integer unixtime = rs.getInt("unixtime");   
				
				DailyClientUsagesId dcId = new DailyClientUsagesId();
				dcId.setId(id); dcId.setUnixtime(unixtime);
				
				usageObj.setId(dcId);		
				usageObj.setNetworkId(rs.getInt("network_id"));
				usageObj.setDeviceId(rs.getInt("device_id"));
				usageObj.setMac(rs.getString("mac"));
				usageObj.setIp(rs.getString("ip"));
				usageObj.setName(rs.getString("name"));
				usageObj.setManufacturer(rs.getString("manufacturer"));
				// tx and rx are read as floats, so larger counters lose precision beyond float
				// range.
				usageObj.setTx(rs.getFloat("tx"));
				usageObj.setRx(rs.getFloat("rx"));
				usageObj.setType(rs.getString("type"));							
				// The cast needs the driver to return a java.util.Date subtype for this column; a
				// ClassCastException is caught below and ends the loop with a partial list.
				usageObj.setDatetime((Date) rs.getObject("datetime"));
				usageObj.setUnixtime(unixtime);
									
				results.add(usageObj);
			}		
				
		} catch (Exception e) {
			log.error("DailyClientUsagesDAO.findByMacIpNetIdDevIdAndCalendarRange() - Exception:", e);
		}finally {
			// The result set is closed before the session; these close calls are outside the
			// catch, so their SQLExceptions reach the caller.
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
	 * Fetches the one row matching network, unixtime, device, MAC and IP through the query builder
	 * instead of hand-written SQL, so the values go in as criteria arguments rather than
	 * concatenated text. An SQLException is rethrown unchanged, and the session is closed on both
	 * paths.
	 */
	public DailyClientUsages findByMacIpNetIdDevIdAndUnixTime(String mac, String ip, int unixtime, int devId, int netId) throws SQLException {
		// The debug message is concatenated before the call, so the string is built even when
		// debug logging is off.
		log.debug("getting " + this.getClass().getSimpleName() + " instance with ip : " + ip + " and time: " + unixtime);
		DailyClientUsages result = null;
	
		DBConnection session = getSession();
	
		try {
			DBQuery query = session.createQuery();
	
			// setQueryClass tells the query which entity class to map the row into.
			query.setQueryClass(DailyClientUsages.class);
			// Each addCondition(AND) sits between two addCriteria calls, giving five criteria
			// chained with AND in this order.
			query.addCriteria("network_id", " = ", netId);
			query.addCondition(Condition.AND);
			query.addCriteria("unixtime", " = ", unixtime);
			query.addCondition(Condition.AND);
			query.addCriteria("device_id", " = ", devId);
			query.addCondition(Condition.AND);
			query.addCriteria("mac", " = ", mac);
			query.addCondition(Condition.AND);
			query.addCriteria("ip", " = ", ip);
	
			result = (DailyClientUsages) query.executeQueryAsSingleObject();
		} catch (SQLException e) {
			throw e;
		}
		finally{
			if(session != null){
				session.close();
			}
		}
	
		return result;
	}
	
	/**
	 * 
	 * @param netId
	 * @param devId
	 * @param ip
	 * @param datetime
	 * @return
	 * @throws SQLException
	 */
	public List<DailyClientUsages> getRecordsByDeviceIdAndIpAndTime(Integer netId, Integer devId, String ip, String datetime) throws SQLException {
		// Returns every row for a network, device and IP whose datetime text starts with the given
		// prefix, newest first by unixtime. Exceptions are rethrown after the session is closed.
		List<DailyClientUsages> result = null;
		DBConnection session = this.getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(DailyClientUsages.class);
			query.addCriteria("network_id", " = ", netId);
			query.addCondition(Condition.AND);
			query.addCriteria("device_id", " = ", devId);
			query.addCondition(Condition.AND);
			query.addCriteria("ip", " = ", ip);
			query.addCondition(Condition.AND);
			// The % is appended here, so callers pass only the prefix; any % or _ inside datetime
			// also acts as a LIKE wildcard.
			query.addCriteria("datetime", " LIKE ", datetime + "%");
			query.addOrderBy("unixtime desc");
			// Unchecked cast of the builder's result to a list of entities.
			result = (List<DailyClientUsages>)query.executeQueryAsObject();
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if(session != null) {
				session.close();
			}
		}
		return result;
		
	}

	/**
	 * Summerize client usage
	 * @param networkId
	 * @param startTime
	 * @param endTime
	 * @return List<DailyClientUsageResult>
	 * @throws SQLException
	 */
	public List<DailyClientUsageResult> getTopClientTotalUsage(Integer networkId, Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException{
		// Ranks the clients of one network, grouped by MAC, by total traffic sum(tx)+sum(rx)
		// inside [startTime, endTime]. The list is ordered largest first and has no row limit. It
		// returns null, not an empty list, when nothing matches. An SQLException propagates after
		// the two result sets and the session are closed.
		log.debug("getting summerize client usage List " + this.getClass().getSimpleName() + " with networkId: "+ networkId +" and start time: "+ startTime +" and end time: "+ endTime);
		
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		ResultSet rs2 = null;	
		try {
			String dbname = "peplink_organization_" + session.getOrgId();
			String withIndexHints = "";
			DBQuery query2 = session.createQuery();
			// Probes for an index named mac. The hint is added only when that key exists, because
			// MySQL rejects a USE INDEX that names a missing key. The probe uses its own query
			// object and result set, and that result set is closed in the finally block.
			rs2 = query2.executeQuery("SHOW KEYS FROM " + dbname + ".daily_client_usages WHERE Key_name='mac';");
			if (rs2.next()) {
				withIndexHints = "use index (mac)";
				log.info("OrgId = " + session.getOrgId() + ", networkId=" + networkId + ", " + withIndexHints);
			}
			DBQuery query = session.createQuery();
			String sql = "";
			// The two branches differ only in the type='wireless' filter; keep them in step when
			// editing either.
			if (!bWifiOnly) {
				sql = "SELECT mac, name, manufacturer, sum(tx), sum(rx), ip FROM " + dbname + ".daily_client_usages " + withIndexHints
				+ " where network_id =" + networkId + " and unixtime>= " + startTime
				+ " and unixtime<=" + endTime + " group by mac order by "
				+ "(sum(tx)+sum(rx)) desc;";
				rs = query.executeQuery(sql);
			} else {
				sql = "SELECT mac, name, manufacturer, sum(tx), sum(rx), ip FROM " + dbname + ".daily_client_usages " + withIndexHints
				+ " where network_id =" + networkId + " and unixtime>= " + startTime
				+ " and unixtime<=" + endTime + " and type='wireless' group by mac order by "
				+ "(sum(tx)+sum(rx)) desc;";
				rs = query.executeQuery(sql);
			}
			DailyClientUsageResult result = null;
			List<DailyClientUsageResult> resultList = new ArrayList<DailyClientUsageResult>();
			while (rs.next()) {
				// Columns are read by position 1 to 6, matching the SELECT order, so reordering
				// the SELECT list means changing these reads. The sums arrive as text and are
				// parsed with Double.valueOf. A NULL sum, from a MAC whose tx values are all NULL,
				// becomes 0. For example, tx values 1.5 and 2.5 give 4.0.
				int i = 1;
				result = new DailyClientUsageResult();
				
				String col = rs.getString(i++);
				result.setMac(col);
				col = rs.getString(i++);
				result.setName(col);
				col = rs.getString(i++);
				result.setManufacturer(col);
				col = rs.getString(i++);
				if (col != null) {
					result.setTx(Double.valueOf(col));
				}
				else {
					result.setTx(0d);
				}
				col = rs.getString(i++);
				if (col != null) {
					result.setRx(Double.valueOf(col));
				}
				else {
					result.setRx(0d);
				}
				col = rs.getString(i++);
				result.setIp(col);
				resultList.add(result);
			}
			// An empty window yields null, so callers need a null check rather than an isEmpty
			// check.
			if (resultList.isEmpty()) {
				return null;
			}
			else {
				return resultList;
			}
			
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (rs2 != null) {
				rs2.close();
				rs2 = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}
	
	/**
	 * Same ranking as getTopClientTotalUsage, restricted to one device. No index probe is made, so
	 * this query never carries a hint. It likewise returns null when empty and rethrows
	 * SQLException after cleanup.
	 */
	public List<DailyClientUsageResult> getTopClientTotalUsageWithDevId(Integer networkId, Integer device_id,Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException{
		log.debug("getting summerize client usage List " + this.getClass().getSimpleName() 
				+ " with networkId: "+ networkId +" and start time: "+ startTime +" and end time: "+ endTime);
		
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		
		try {
			String dbname = "peplink_organization_" + session.getOrgId();
			DBQuery query = session.createQuery();
			if (!bWifiOnly) {
				rs = query.executeQuery("SELECT mac, name, manufacturer, sum(tx), sum(rx), ip FROM " + dbname + ".daily_client_usages "
									  + "where network_id = " + networkId + " and device_id = " + device_id + " and unixtime>= " + startTime + " and unixtime<=" + endTime 
									  + " group by mac order by (sum(tx)+sum(rx)) desc;");
			} else {
				rs = query.executeQuery("SELECT mac, name, manufacturer, sum(tx), sum(rx), ip FROM " + dbname + ".daily_client_usages "
						  + "where network_id = " + networkId + " and device_id = " + device_id + " and unixtime>= " + startTime + " and unixtime<=" + endTime 
						  + " and type='wireless'"
						  + " group by mac order by (sum(tx)+sum(rx)) desc;");
			}
			log.info("Sql for getting top client : " + query.getQuery());
			DailyClientUsageResult result = null;
			List<DailyClientUsageResult> resultList = new ArrayList<DailyClientUsageResult>();
			while (rs.next()) {
				int i = 1;
				result = new DailyClientUsageResult();
				
				String col = rs.getString(i++);
				result.setMac(col);
				col = rs.getString(i++);
				result.setName(col);
				col = rs.getString(i++);
				result.setManufacturer(col);
				col = rs.getString(i++);
				if (col != null) {
					result.setTx(Double.valueOf(col));
				}
				else {
					result.setTx(0d);
				}
				col = rs.getString(i++);
				if (col != null) {
					result.setRx(Double.valueOf(col));
				}
				else {
					result.setRx(0d);
				}
				col = rs.getString(i++);
				result.setIp(col);
				resultList.add(result);
			}
			if (resultList.isEmpty()) {
				return null;
			}
			else {
				return resultList;
			}
			
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}
	/**
	 * Sum the manufacturer total usage
	 * @param networkId
	 * @param startTime
	 * @param endTime
	 * @return DailyClientUsageResult
	 * @throws SQLException
	 */
	public DailyClientUsageResult getTotalManufacturerUsage(Integer networkId, Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException{
		// Produces one network-wide total for the window: the combined traffic sum(tx)+sum(rx) and
		// the number of distinct MACs. The aggregates have no GROUP BY, so the query yields a
		// single row. On an empty window that row has a NULL sum and a zero count, which are read
		// as tx 0 and client count 0. The result is null only if no row comes back at all.
		log.debug("getting Total manufacturer usage List " + this.getClass().getSimpleName() + " with networkId: "+ networkId +" and start time: "+ startTime +" and end time: "+ endTime);
		
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		
		try {
			String dbname = "peplink_organization_" + session.getOrgId();
			DBQuery query = session.createQuery();
			if (!bWifiOnly) {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx), count(distinct mac) FROM " + dbname + ".daily_client_usages"
					+ " where network_id =" + networkId + " and unixtime>= " + startTime + " and unixtime<=" + endTime + " order by count(distinct mac) desc;");
			}
			else {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx), count(distinct mac) FROM " + dbname + ".daily_client_usages"
						+ " where network_id =" + networkId + " and unixtime>= " + startTime + " and unixtime<=" + endTime + " and type='wireless' order by count(distinct mac) desc;");
			}
			DailyClientUsageResult result = null;

			if (rs.next()) {
				int i = 1;
				result = new DailyClientUsageResult();
				// Reads by position: manufacturer, then the combined sum stored through setTx,
				// then the distinct-MAC count parsed with Long.valueOf. For example, rows (tx 3,
				// rx 2, MAC A) and (tx 1, rx 4, MAC A) give tx 10.0 and client count 1.
				String col = rs.getString(i++);
				result.setManufacturer(col);
				col = rs.getString(i++);
				
				if (col != null) {
					result.setTx(Double.valueOf(col));
				}
				else {
					result.setTx(0d);
				}
				col = rs.getString(i++);
				if (col != null) {
					result.setClient_cnt(Long.valueOf(col));
				}
				else {
					result.setClient_cnt(0l);
				}
			}
			return result;		
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}
	
	/**
	 * Device-level twin of getTotalManufacturerUsage, with the same single-row shape and the same
	 * zero defaults on NULL.
	 */
	public DailyClientUsageResult getTotalManufacturerUsageWithDevId(Integer networkId, Integer device_id,Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException{
		log.debug("getting Total manufacturer usage List " + this.getClass().getSimpleName() 
				+ " with networkId: "+ networkId +" and deviecId: " + device_id + " and start time: "+ startTime +" and end time: "+ endTime);
		
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		
		try {
			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();
			if (!bWifiOnly) {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx), count(distinct mac) FROM " + dbname + ".daily_client_usages"
					+ " where network_id = " + networkId + " and device_id = " + device_id + " and unixtime>= "+ startTime + " and unixtime<="+ endTime 
					+ " order by count(distinct mac) desc");
			}
			else {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx), count(distinct mac) FROM " + dbname + ".daily_client_usages"
						+ " where network_id = " + networkId + " and device_id = " + device_id + " and unixtime>= "+ startTime + " and unixtime<="+ endTime 
						+ " and type='wireless'"
						+ " order by count(distinct mac) desc;");
			}
			DailyClientUsageResult result = null;

			if (rs.next()) {
				int i = 1;
				result = new DailyClientUsageResult();
				String col = rs.getString(i++);
				result.setManufacturer(col);
				col = rs.getString(i++);
				
				if (col != null) {
					result.setTx(Double.valueOf(col));
				}
				else {
					result.setTx(0d);
				}
				col = rs.getString(i++);
				if (col != null) {
					result.setClient_cnt(Long.valueOf(col));
				}
				else {
					result.setClient_cnt(0l);
				}
			}
			return result;		
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}
	
	
	/**
	 * Calculate total Client Count
	 * @param networkId
	 * @param startTime
	 * @param endTime
	 * @param bWifiOnly
	 * @return Long
	 * @throws SQLException 
	 */
	public Long getNetworkTotalClientCount(Integer networkId, Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException {
		// Counts distinct client MACs in one network over the inclusive window. It returns 0
		// instead of null when no row or a NULL count comes back. COUNT(DISTINCT) skips NULL MACs,
		// so MACs A, B and A count as 2.
		log.debug("getting network total client count  " + this.getClass().getSimpleName() + " with networkId: "+ networkId +" and start time: "+ startTime +" and end time: "+ endTime);
		
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		
		try {
			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();
			if (!bWifiOnly) {
				rs = query.executeQuery("SELECT count(distinct mac) FROM " + dbname + ".daily_client_usages"
					+ " where network_id =" + networkId + " and unixtime>= " + startTime + " and unixtime<=" + endTime
					+ " ;");
			}
			else {
				rs = query.executeQuery("SELECT count(distinct mac) FROM " + dbname + ".daily_client_usages"
						+ " where network_id =" + networkId + " and unixtime>= " + startTime + " and unixtime<=" + endTime
						+ " and type='wireless'"
						+ " ;");
			}
			
			// Only the first column of the first row is read; the count arrives as text and is
			// parsed with Long.valueOf.
			if (rs.next()) {
				int i = 1;
				String col = rs.getString(i++);
				if (col != null) {
					return Long.valueOf(col);
				}
				else {
					return 0l;
				}
			}
			else {
				return 0l;
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
		
	}
	

	/**
	 * Device-level twin of getNetworkTotalClientCount, also returning 0 rather than null when
	 * nothing is found.
	 */
	public Long getNetworkTotalClientCountWithDevId(Integer networkId, Integer deviceId, Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException {
		log.debug("getting network total client count  " + this.getClass().getSimpleName() + " with networkId: "+ networkId 
				+" and deviecId: " + deviceId + " and start time: "+ startTime +" and end time: "+ endTime);
		
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		
		try {
			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();
			if (!bWifiOnly) {
				rs = query.executeQuery("SELECT count(distinct mac) FROM " + dbname + ".daily_client_usages"
					+ " where network_id = " + networkId+ " and device_id = " + deviceId + " and unixtime>= " + startTime + " and unixtime<=" + endTime
					+ " ;");
			}
			else {
				rs = query.executeQuery("SELECT count(distinct mac) FROM " + dbname + ".daily_client_usages"
						+ " where network_id = " + networkId+ " and device_id = " + deviceId + " and unixtime>= " + startTime + " and unixtime<=" + endTime
						+ " and type='wireless'"
						+ " ;");
			}
			
			if (rs.next()) {
				int i = 1;
				String col = rs.getString(i++);
				if (col != null) {
					return Long.valueOf(col);
				}
				else {
					return 0l;
				}
			}
			else {
				return 0l;
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}

	
	/**
	 * Calculate total manufacturer Usage order by client count  
	 * @param networkId
	 * @param startTime
	 * @param endTime
	 * @return List<DailyClientUsageResult>
	 * @throws SQLException
	 */
	public List<DailyClientUsageResult> getTopManufacturerClient(Integer networkId, Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException{
		// Lists up to 100 manufacturers in a network, ordered by distinct client MACs, most first.
		// Each entry carries the manufacturer, its combined tx+rx traffic stored as tx, and its
		// client count. Rows with a NULL manufacturer form one group whose manufacturer is null.
		// It returns null when empty.
		log.debug("getting Total manufacturer by usage List " + this.getClass().getSimpleName() + " with networkId: "+ networkId +" and start time: "+ startTime +" and end time: "+ endTime);
		
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		ResultSet rs2 = null;
		
		try {
			String withIndexHints = "";
			DBQuery query2 = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();
			// Probes for an index named manufacturer and adds the hint only if that key exists, as
			// in the client ranking.
			rs2 = query2.executeQuery("SHOW KEYS FROM " + dbname + ".daily_client_usages WHERE Key_name='manufacturer';");
			if (rs2.next()) {
				withIndexHints = "use index (manufacturer)";
				log.info("OrgId = " + session.getOrgId() + ", networkId=" + networkId + ", " + withIndexHints);
			}
			
			DBQuery query = session.createQuery();
			if (!bWifiOnly) {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx) , count(distinct mac) FROM " + dbname + ".daily_client_usages " + withIndexHints
						+ "where network_id =" + networkId + " and unixtime>= " + startTime + " and unixtime<=" + endTime 
						+ " group by manufacturer order by count(distinct mac) desc limit 100;"
						);
			}
			else {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx) , count(distinct mac) FROM " + dbname + ".daily_client_usages " + withIndexHints
						+ "where network_id =" + networkId + " and unixtime>= " + startTime + " and unixtime<=" + endTime 
						+ " and type='wireless' group by manufacturer order by count(distinct mac) desc limit 100;"
						);
			}
			
			DailyClientUsageResult result = null;
			List<DailyClientUsageResult> resultList = new ArrayList<DailyClientUsageResult>();
			// For example, a manufacturer with rows for MACs A, A and B whose tx and rx total 12
			// gives client_cnt 2 and tx 12.0.
			while (rs.next()) {
				int i = 1;
				result = new DailyClientUsageResult();				
				String col = rs.getString(i++);
				result.setManufacturer(col);
				col = rs.getString(i++);
				if (col != null) {
					result.setTx(Double.valueOf(col));
				}
				else {
					result.setTx(0d);
				}
				col = rs.getString(i++);				
				if (col != null) {
					result.setClient_cnt(Long.valueOf(col));
				}				
				else {
					result.setClient_cnt(0l);
				}
				resultList.add(result);
			}
			if (resultList.isEmpty()) {
				return null;
			}
			else {
				return resultList;
			}
			
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (rs2 != null) {
				rs2.close();
				rs2 = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}
	
	/**
	 * Device-level twin of getTopManufacturerClient, without the index probe. It has the same
	 * 100-row limit and returns null when empty.
	 */
	public List<DailyClientUsageResult> getTopManufacturerClientWithDevId(Integer networkId, Integer deviceId, Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException{
		log.debug("getting Total manufacturer by usage List " + this.getClass().getSimpleName() 
				+ " with networkId: "+ networkId +" and start time: "+ startTime +" and end time: "+ endTime);
		
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		
		try {
			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();
			if (!bWifiOnly) {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx) , count(distinct mac) FROM " + dbname + ".daily_client_usages"
					+ " where network_id = " + networkId+ " and device_id = "+ deviceId+ " and unixtime>= " + startTime + " and unixtime<=" + endTime 
					+ " group by manufacturer order by count(distinct mac) desc limit 100;"
					);
			}
			else {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx) , count(distinct mac) FROM " + dbname + ".daily_client_usages"
						+ " where network_id = " + networkId+ " and device_id = "+ deviceId+ " and unixtime>= " + startTime + " and unixtime<=" + endTime 
						+ " and type='wireless' group by manufacturer order by count(distinct mac) desc limit 100;"
						);
			}
			DailyClientUsageResult result = null;
			List<DailyClientUsageResult> resultList = new ArrayList<DailyClientUsageResult>();
			while (rs.next()) {
				int i = 1;
				result = new DailyClientUsageResult();				
				String col = rs.getString(i++);
				result.setManufacturer(col);
				col = rs.getString(i++);
				if (col != null) {
					result.setTx(Double.valueOf(col));
				}
				else {
					result.setTx(0d);
				}
				col = rs.getString(i++);				
				if (col != null) {
					result.setClient_cnt(Long.valueOf(col));
				}				
				else {
					result.setClient_cnt(0l);
				}
				resultList.add(result);
			}
			if (resultList.isEmpty()) {
				return null;
			}
			else {
				return resultList;
			}
			
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}

	/**
	 * Calculate total manufacturer Usage order by sum total usage  
	 * @param networkId
	 * @param startTime
	 * @param endTime
	 * @return List<DailyClientUsageResult>
	 * @throws SQLException
	 */
	public List<DailyClientUsageResult> getTopManufacturerUsage(Integer networkId, Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException{
		// Same grouping and 100-row limit as getTopManufacturerClient, but ordered by combined
		// traffic, largest first, so a manufacturer with few heavy clients can outrank one with
		// many light clients.
		log.debug("getting Total manufacturer by client List " + this.getClass().getSimpleName() + " with networkId: "+ networkId +" and start time: "+ startTime +" and end time: "+ endTime);
		
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		ResultSet rs2 = null;
		
		try {
			String withIndexHints = "";
			DBQuery query2 = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();
			// Probes for the manufacturer index before adding the hint, for the same reason as in
			// the other ranked queries.
			rs2 = query2.executeQuery("SHOW KEYS FROM " + dbname + ".daily_client_usages WHERE Key_name='manufacturer';");
			if (rs2.next()) {
				withIndexHints = "use index (manufacturer)";
				log.info("OrgId = " + session.getOrgId() + ", networkId=" + networkId + ", " + withIndexHints);
			}
			
			DBQuery query = session.createQuery();
			if (!bWifiOnly) {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx) , count(distinct mac) FROM " + dbname + ".daily_client_usages " + withIndexHints
						+ "where network_id =" + networkId + " and unixtime>= " + startTime + " and unixtime<=" + endTime 
						+ " group by manufacturer order by sum(tx)+sum(rx) desc limit 100;"
						);
			}
			else {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx) , count(distinct mac) FROM " + dbname + ".daily_client_usages " + withIndexHints
						+ "where network_id =" + networkId + " and unixtime>= " + startTime + " and unixtime<=" + endTime 
						+ " and type='wireless' "
						+ "group by manufacturer order by sum(tx)+sum(rx) desc limit 100;"
						);
			}

			// Reads by position in the SELECT order; a NULL sum or count becomes 0.
			DailyClientUsageResult result = null;
			List<DailyClientUsageResult> resultList = new ArrayList<DailyClientUsageResult>();
			while (rs.next()) {
				int i = 1;
				result = new DailyClientUsageResult();				
				String col = rs.getString(i++);
				result.setManufacturer(col);
				col = rs.getString(i++);
				if (col != null) {
					result.setTx(Double.valueOf(col));
				}
				else {
					result.setTx(0d);
				}
				col = rs.getString(i++);				
				if (col != null) {
					result.setClient_cnt(Long.valueOf(col));
				}				
				else {
					result.setClient_cnt(0l);
				}
				resultList.add(result);
			}
			if (resultList.isEmpty()) {
				return null;
			}
			else {
				return resultList;
			}
			
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (rs2 != null) {
				rs2.close();
				rs2 = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}
	
	/**
	 * Device-level twin of getTopManufacturerUsage, without the index probe and with the same
	 * null-when-empty result.
	 */
	public List<DailyClientUsageResult> getTopManufacturerUsageWithDevId(Integer networkId, Integer deviceId, Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException{
		log.debug("getting Total manufacturer by client List " + this.getClass().getSimpleName() + " with networkId: "+ networkId +" and start time: "+ startTime +" and end time: "+ endTime);
		
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		
		try {
			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();
			if (!bWifiOnly) {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx) , count(distinct mac) FROM " + dbname + ".daily_client_usages"
						+ " where network_id = " + networkId + " and device_id = " + deviceId +" and unixtime>= " + startTime + " and unixtime<=" + endTime 
						+ " group by manufacturer order by sum(tx)+sum(rx) desc limit 100;"
						);
			}
			else {
				rs = query.executeQuery("SELECT manufacturer, sum(tx)+sum(rx) , count(distinct mac) FROM " + dbname + ".daily_client_usages"
						+ " where network_id = " + networkId + " and device_id = " + deviceId +" and unixtime>= " + startTime + " and unixtime<=" + endTime 
						+ " and type='wireless' group by manufacturer order by sum(tx)+sum(rx) desc limit 100;"
						);
			}

			DailyClientUsageResult result = null;
			List<DailyClientUsageResult> resultList = new ArrayList<DailyClientUsageResult>();
			while (rs.next()) {
				int i = 1;
				result = new DailyClientUsageResult();				
				String col = rs.getString(i++);
				result.setManufacturer(col);
				col = rs.getString(i++);
				if (col != null) {
					result.setTx(Double.valueOf(col));
				}
				else {
					result.setTx(0d);
				}
				col = rs.getString(i++);				
				if (col != null) {
					result.setClient_cnt(Long.valueOf(col));
				}				
				else {
					result.setClient_cnt(0l);
				}
				resultList.add(result);
			}
			if (resultList.isEmpty()) {
				return null;
			}
			else {
				return resultList;
			}
			
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
	}
	
	
	
	/**
	 * Returns each distinct IP seen for a device in a network whose datetime text starts with the
	 * given prefix. The prefix is escaped and followed by %, and GROUP BY ip yields one row per
	 * IP; only the ip column is read. Exceptions are rethrown, so a normal return is always a
	 * list, empty when nothing matched.
	 */
	public List<String> getDistinctIpsByDeviceIdAndStarttime(Integer netId, Integer devId, String datetime) throws SQLException {
		List<String> result = null;
		DBConnection session = this.getSession();
		ResultSet rs = null;	
		try {
			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();
			String sql = "select * from " + dbname + ".daily_client_usages where datetime like '" + escapeSql(datetime) + "%' " +
					"and device_id = " + devId + " and network_id=" + netId + " group by ip;"; 
			log.info("HIST SQL : " + sql);
			rs= query.executeQuery(sql);
			result = new ArrayList<String>();
			while (rs.next()) {
				String ip = rs.getString("ip");
				result.add(ip);
			}
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}
	
	/**
	 * Rolls daily rows between the two calendars, both inclusive, up to one record per network,
	 * device, MAC and IP, with tx and rx summed. The datetime is reformatted in SQL to year-month
	 * text and parsed back with the yyyy-MM pattern. Each record's date is therefore the first day
	 * of a month at midnight in the JVM default time zone. Errors are logged; the result is null
	 * if the failure came before the list was created, and partial otherwise.
	 */
	public List<DailyClientUsages> getClientMonthlyUsagesRecords(Calendar calFrom, Calendar calTo)  throws SQLException {
		List<DailyClientUsages> result = null;
		DBConnection session = this.getSession();
		ResultSet rs = null;	
		// The formatter is a local per call, so it is never shared between threads.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		try {
			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();	
			
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("select ");
			sbSql.append("network_id, ");
			sbSql.append("device_id, ");
			sbSql.append("mac, ");
			sbSql.append("ip, ");
			sbSql.append("sum(tx) as tx, ");
			sbSql.append("sum(rx) as rx, ");
			sbSql.append("type, ");
			// The alias reuses the name datetime, so the read below gets the year-month text, not
			// the stored value.
			sbSql.append("date_format(datetime, '%Y-%m') as datetime ");
			sbSql.append("from ");
			sbSql.append(dbname+".daily_client_usages ");
			sbSql.append("where ");
			sbSql.append("datetime ");
			sbSql.append("between ");
			sbSql.append("'"+CalendarUtils.convertCalendar2MySqlDateString(calFrom)+"' ");
			sbSql.append("and ");
			sbSql.append("'"+CalendarUtils.convertCalendar2MySqlDateString(calTo)+"' ");
			sbSql.append("group by ");
			sbSql.append("network_id, ");
			sbSql.append("device_id, ");
			sbSql.append("mac, ");
			sbSql.append("ip ");
						
			if(log.isInfoEnabled()) {
				log.infof("DailyClientUsagesDAO.getClientMonthlyUsagesRecords() - sql: %s", sbSql.toString());
			}			
						
			rs = query.executeQuery(sbSql.toString());
			result = new ArrayList<DailyClientUsages>();
			while (rs.next()) {
				DailyClientUsages daily_usage= new DailyClientUsages();

				daily_usage.setNetworkId(rs.getInt("network_id"));
				daily_usage.setDeviceId(rs.getInt("device_id"));
				daily_usage.setMac(rs.getString("mac"));
				daily_usage.setIp(rs.getString("ip"));
				// The summed columns are aliased tx and rx, so they can be read by label like the
				// plain columns.
				daily_usage.setTx(rs.getFloat("tx"));
				daily_usage.setRx(rs.getFloat("rx"));
				daily_usage.setType(rs.getString("type"));
				// A ParseException from an unexpected format is caught by the generic catch and
				// ends the loop.
				daily_usage.setDatetime(format.parse(rs.getString("datetime")));
				result.add(daily_usage);
			}
		}
		catch (Exception e) {
			log.error("Get daily client records failed", e);
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}
	
	/**
	 * Same monthly aggregation, but the window is given as strings and is half-open: datetime >=
	 * start and < end. Passing the first days of two consecutive months therefore selects exactly
	 * one month. Both strings go through escapeSql. Errors are logged, and the result is null or
	 * partial as in getClientMonthlyUsagesRecords.
	 */
	public List<DailyClientUsages> getMonthlyRecords(String start, String end) throws SQLException {
		List<DailyClientUsages> result = null;
		DBConnection session = this.getSession();
		ResultSet rs = null;	
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		try {
			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();			
			String sql = "select network_id, device_id, mac, ip, sum(tx) as tx, sum(rx) as rx, type, " +
					"date_format(datetime,'%Y-%m') as datetime " +
					"from " + dbname + ".daily_client_usages " +
					"where datetime >= '" + escapeSql(start) + "' and datetime < '" +  escapeSql(end) + "' group by network_id, device_id, mac, ip;";
					
			log.info("get monthly client usages sql : " + sql);
			rs= query.executeQuery(sql);
			result = new ArrayList<DailyClientUsages>();
			DailyClientUsages daily_usage = null;
			while (rs.next()) {
				 daily_usage= new DailyClientUsages();

				daily_usage.setNetworkId(rs.getInt("network_id"));
				daily_usage.setDeviceId(rs.getInt("device_id"));
				daily_usage.setMac(rs.getString("mac"));
				daily_usage.setIp(rs.getString("ip"));
				daily_usage.setTx(rs.getFloat("tx"));
				daily_usage.setRx(rs.getFloat("rx"));
				daily_usage.setType(rs.getString("type"));
				daily_usage.setDatetime(format.parse(rs.getString("datetime")));
				result.add(daily_usage);
			}
		}
		catch (Exception e) {
			log.error("Get daily client records failed", e);
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return result;
	}
	
	/**
	 * Builds a per-day distinct-client series: one entry per unixtime in the window with its count
	 * of distinct MACs, ascending by unixtime. Rows (10, A), (10, B) and (20, A) give (10, 2) and
	 * (20, 1). It returns null when empty. Exceptions are logged, after which the method returns
	 * resultLst: null if the failure came before the list existed, otherwise the partial list.
	 */
	public List<DailyClientUsageResult> getDailyClientCount(Integer network_id, Integer device_id, Integer startTime, Integer endTime, boolean bWifiOnly) throws SQLException{
		List<DailyClientUsageResult> resultLst = null;
		DBConnection session = getSession();
		ResultSet rs = null;
		try {
			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();
			String sql = "";
			// A null or zero device_id selects the whole network, and any other value restricts to
			// that device. The null test comes first, so unboxing for the zero test never sees
			// null.
			if (device_id != null && device_id != 0) {
				if (!bWifiOnly) {
					sql = "SELECT unixtime, count(distinct(mac)) FROM " + dbname + ".daily_client_usages"
							+ " where network_id = " + network_id + " and device_id = " + device_id + " and unixtime>= " + startTime + " and unixtime<=" + endTime
							+ " group by unixtime order by unixtime asc";
					rs = query.executeQuery(sql);
				}
				else {
					sql = "SELECT unixtime, count(distinct(mac)) FROM " + dbname + ".daily_client_usages"
							+ " where network_id = " + network_id + " and device_id = " + device_id + " and unixtime>= " + startTime + " and unixtime<=" + endTime
							+ " and type='wireless'" 
							+ " group by unixtime order by unixtime asc";
					rs = query.executeQuery(sql);
				}
			}
			else {
				if (!bWifiOnly) {
					sql = "SELECT unixtime, count(distinct(mac)) FROM " + dbname + ".daily_client_usages"
							+ " where network_id = " + network_id + " and unixtime>= " + startTime + " and unixtime<=" + endTime
							+ " group by unixtime order by unixtime asc";
					rs = query.executeQuery(sql);
				}
				else {
					sql = "SELECT unixtime, count(distinct(mac)) FROM " + dbname + ".daily_client_usages"
							+ " where network_id = " + network_id + " and unixtime>= " + startTime + " and unixtime<=" + endTime
							+ " and type='wireless'"
							+ " group by unixtime order by unixtime asc";
					rs = query.executeQuery(sql);
				}				
			}
			resultLst = new ArrayList<DailyClientUsageResult>();
			DailyClientUsageResult result = null;
			while (rs.next()) {
				int i = 1;
				result = new DailyClientUsageResult();
				String col = rs.getString(i++);
				// unixtime and the count arrive as text and are parsed with Integer.valueOf and
				// Long.valueOf.
				result.setUnixtime(Integer.valueOf(col));
				col = rs.getString(i++);
				result.setClient_cnt(Long.valueOf(col));
				resultLst.add(result);
			}
			if (!resultLst.isEmpty()) {
				return resultLst;
			}
			return null;
		}
		catch (Exception e){
			log.error("DailyClientUsagesDAO.getDailyClientCount() - Exception:", e);
		}
		finally {
			if(rs != null) {
				rs.close();
			}
			if (session != null) {
				session.close();
			}
		}
		return resultLst;
	}
	
	/**
	 * Returns one row of the network whose unixtime is at or after the given value, mapped through
	 * setQueryClass. No ORDER BY is applied, so which matching row comes back is left to the
	 * database. Errors are logged and the method then returns null.
	 */
	public DailyClientUsages getLatestUnixtime(Integer unixtime, Integer network_id) throws SQLException {
		DailyClientUsages result = null;
		DBConnection session = this.getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(DailyClientUsages.class);
			String dbname = "peplink_organization_" + session.getOrgId();			
			String sql = "select * from " + dbname + ".daily_client_usages where network_id = " + network_id + " and unixtime >= " + unixtime + " limit 1";
			log.info(sql);
			result = (DailyClientUsages)query.executeQueryAsSingleObject(sql);
			
		}
		catch (Exception e) {
			log.error("get last unixtime error -" + e, e);
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}
	
	/**
	 * For each row in daily_device_usages with wan_id 0 in the network and window, counts the
	 * distinct client MACs recorded for the same network, device and unixtime, grouped by device.
	 * The right outer join keeps device rows without client rows; their MAC is NULL, which
	 * COUNT(DISTINCT) skips, so they report 0. The result holds up to 100 devices, highest count
	 * first.
	 */
	public List<DailyClientUsageResult> getDevicesTotalClientCountByNetwork(Integer networkId, Integer startTime, Integer endTime, boolean bWifiOnly) throws Exception {
		log.debug("getting network total client count  " + this.getClass().getSimpleName() + " with networkId: "+ networkId +" and start time: "+ startTime +" and end time: "+ endTime);
		List<DailyClientUsageResult> resultLst = null;
		DBConnection session = this.getSession();
		ResultSet rs = null;		
		// This runs before the try block, so an exception from getOrgId propagates directly.
		String dbname = "peplink_organization_" + session.getOrgId();
		try {
			DBQuery query = session.createQuery();
			String sql;
			if (!bWifiOnly) {
				sql = "SELECT du.network_id,du.device_id,count(distinct mac) as count FROM " + dbname + ".daily_client_usages su right outer join " + dbname + ".daily_device_usages du on su.device_id = du.device_id and su.unixtime = du.unixtime and su.network_id = du.network_id where du.wan_id = 0 and du.network_id = " + networkId+ 
				" and du.unixtime >= " + startTime + " and du.unixtime <= " + endTime +
				" group by du.device_id order by count desc limit 100;";
			}
			else {
				sql = "SELECT du.network_id,du.device_id,count(distinct mac) as count FROM " + dbname + ".daily_client_usages su right outer join " + dbname + ".daily_device_usages du on su.device_id = du.device_id and su.unixtime = du.unixtime and su.network_id = du.network_id where du.wan_id = 0 and du.network_id = " + networkId+ 
						" and du.unixtime >= " + startTime + " and du.unixtime <= " + endTime + " and type='wireless'" +
						" group by du.device_id order by count desc limit 100;";
			}
			// Only SQLException is caught below; it is logged, and the method returns null or the
			// partial list.
			rs = query.executeQuery(sql);
			if (rs != null) {
				DailyClientUsageResult clientUsage = null;
				resultLst = new ArrayList<DailyClientUsageResult>();
				while (rs.next()){
					clientUsage = new DailyClientUsageResult();
					clientUsage.setNetwork_id(rs.getInt("network_id"));
					clientUsage.setDevice_id(rs.getInt("device_id"));
					// The count is read by its alias; network and device ids come from the
					// device-usage side of the join.
					clientUsage.setClient_cnt(rs.getLong("count"));
					resultLst.add(clientUsage);
				}
			}
		}
		catch (SQLException e) {
			log.error("Get device total client error -", e);
		}
		finally {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (session != null) {
				session.close();
				session = null;
			}
		}
		return resultLst;
	}

	/** Escapes a value for use inside a single-quoted MySQL string literal; null stays null. */
	private static String escapeSql(String value) {
		// Null stays null, and string concatenation at the call site then turns it into the text
		// null. Otherwise each backslash is doubled, then each single quote is doubled, so the
		// input a'b\c becomes a''b\\c.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}

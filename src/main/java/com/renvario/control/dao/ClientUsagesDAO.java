/*
 * Reads and writes per-client usage rows in one organization's client_usages table. Each read
 * method opens a session from getSession, runs hand-built SQL, maps the rows into ClientUsages,
 * and closes the result set and session in finally. Two methods sum tx and rx per device, mac and
 * ip over a window: one by an inclusive datetime range, and one by a half-open unixtime range with
 * days taken in a given zone. getRecordsByNetIdAndDeviceIdAndTime rethrows its errors, while the
 * other reads log theirs. Saving batches the entities on a DBUtil connection and commits once.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.report.ClientUsages;
import com.renvario.utils.CalendarUtils;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.peplink.api.db.util.DBUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jboss.logging.Logger;

public class ClientUsagesDAO extends BaseDAO<ClientUsages, String>
{
  private static final Logger log = Logger.getLogger( ClientUsagesDAO.class );

  public ClientUsagesDAO() throws SQLException
  {
    super( ClientUsages.class );
  }

  public ClientUsagesDAO( String orgId ) throws SQLException
  {
    super( ClientUsages.class, orgId );
  }

  public ClientUsagesDAO( String orgId, boolean readonly ) throws SQLException
  {
    super( ClientUsages.class, orgId, readonly );
  }

  // Escapes a value for use inside a single-quoted MySQL string literal
  private static String escapeSql( String value )
  {
    // Same escaping as the monthly DAO: null stays null and concatenates to the text 'null', and
    // backslashes are doubled before single quotes.
    if ( value == null ) {
      return null;
    }
    return value.replace( "\\", "\\\\" ).replace( "'", "''" );
  }


  /**
   * Returns one row per ip among the rows on the given network and device whose datetime, as text,
   * starts with the given prefix, so a yyyy-MM-dd day string matches every time in that day.
   * Unlike most methods here, errors are rethrown after cleanup.
   */
  public List<ClientUsages> getRecordsByNetIdAndDeviceIdAndTime(Integer netId, Integer devId, String datetime) throws SQLException
  {
	  List<ClientUsages> result = null;
      DBConnection session = this.getSession();
      ResultSet rs = null;
      
      try {
          DBQuery query = session.createQuery();
          // The schema comes from getDBName here, whereas the other reads build it from the org
          // id.
          String dbname = session.getDBName();
          
          // Grouping only by ip means mac, name, tx, rx and the times come from one row of each
          // group as MySQL picks it, not from a sum. The trailing % turns the like into a prefix
          // match.
          String sql = "select id, mac, ip, name, tx, rx, datetime, unixtime, type from " + dbname + ".client_usages where datetime like '" + escapeSql(datetime) + "%' and device_id = " + devId + " and network_id=" + netId + " group by ip;";
          log.warnf( "getRecordsByNetIdAndDeviceIdAndTime: query=%s",sql );
          rs = query.executeQuery(sql);
          result = new ArrayList<ClientUsages>(); 
          while(rs.next()){
        	  // Columns are read by position in select order: 1 id, 2 mac, 3 ip, 4 name, 5 tx, 6
        	  // rx, 7 datetime, 8 unixtime, 9 type.
        	  ClientUsages cu = new ClientUsages(rs.getString( 1 ));
        	  cu.setUnixtime( rs.getInt(8) );
        	  // Network and device ids are copied from the arguments, since the where clause fixes
        	  // them to those values.
        	  cu.setNetworkId(netId);
        	  cu.setDeviceId(devId);
        	  cu.setMac(rs.getString( 2 ));
        	  cu.setIp(rs.getString(3));
        	  cu.setName(rs.getString(4));
        	  cu.setTx(rs.getFloat( 5 ));
        	  cu.setRx(rs.getFloat( 6 ));
        	  cu.setDatetime(rs.getTimestamp( 7 ));
        	  cu.setType(rs.getString( 9 ));
        	  result.add(cu);
          }
      } catch (Exception e) {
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
      return result;
  }
  
  /**
   * Sums tx and rx of networkId per device, mac and ip for datetime between calFrom and calTo, with
   * both ends included. network_id, name, type and datetime come from one row of each group. Errors are
   * logged, and the returned list is never null but may be partial.
   */
  public List<ClientUsages> getClientDailyUsagesRecords(Calendar calFrom, Calendar calTo, Integer networkId) throws SQLException {
		// The list is created before the query, so even a failure right after it returns an empty
		// list rather than null.
		List<ClientUsages> result = new ArrayList<ClientUsages>();
		DBConnection session = this.getSession();
		ResultSet rs = null;
		try {
			
			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_"+session.getOrgId();
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("select ");
			sbSql.append("network_id, ");//0
			sbSql.append("device_id, ");//1
			sbSql.append("mac, ");//2
			sbSql.append("ip, ");//3
			sbSql.append("name, ");//4
			sbSql.append("sum(tx) as tx, ");//5
			sbSql.append("sum(rx) as rx, ");//6
			sbSql.append("type, ");//7
			sbSql.append("datetime, ");//8
			sbSql.append("unixtime ");//9
			sbSql.append("from ");
			sbSql.append(dbname+".client_usages ");
			sbSql.append("where ");
			sbSql.append("datetime ");
			sbSql.append("between ");
			sbSql.append("'"+CalendarUtils.convertCalendar2MySqlDateString(calFrom)+"' ");
			sbSql.append("and ");
			sbSql.append("'"+CalendarUtils.convertCalendar2MySqlDateString(calTo)+"' ");
			sbSql.append("and network_id = "+networkId+" ");
			sbSql.append("group by ");
			sbSql.append("device_id, ");
			sbSql.append("mac, ");
			sbSql.append("ip ");
			sbSql.append("order by ");
			sbSql.append("datetime desc, ");
			sbSql.append("network_id, ");
			sbSql.append("device_id ");
			if(log.isInfoEnabled()){
				log.infof("ClientUsagesDAO.getClientDailyUsagesRecords - sql: %s", sbSql.toString());
			}
			rs = query.executeQuery(sbSql.toString());
			
			while(rs.next()){
				ClientUsages usageObj = new ClientUsages();
				usageObj.setNetworkId(rs.getInt("network_id"));
				usageObj.setDeviceId(rs.getInt("device_id"));
				usageObj.setMac(rs.getString("mac"));
				usageObj.setIp(rs.getString("ip"));
				usageObj.setName(rs.getString("name"));
				usageObj.setTx(rs.getFloat("tx"));
				usageObj.setRx(rs.getFloat("rx"));
				usageObj.setType(rs.getString("type"));
				usageObj.setDatetime((Date)rs.getObject("datetime"));
				result.add(usageObj);
			}
		} catch (Exception e) {
			log.error("ClientUsagesDAO.getClientDailyUsagesRecords() - Exception:", e);
		} finally {
			if(rs!=null){
				rs.close();rs=null;
			}
			if(session!=null){
				session.close();session=null;
			}
		}

		return result;
	}

	/**
	 * @param tz time zone passed to MySQL convert_tz, such as "+08:00"
	 */
	public List<ClientUsages> getDailyRecords(Integer networkId, String tz, Integer start, Integer end) throws SQLException {
		List<ClientUsages> result = new ArrayList<ClientUsages>();
		DBConnection session = this.getSession();
		ResultSet rs = null;
		// A new formatter is made on each call. It parses the yyyy-MM-dd text in the JVM's default
		// zone, giving midnight of that day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		try {

			DBQuery query = session.createQuery();
			String dbname = "peplink_organization_" + session.getOrgId();
			// tz is escaped once and then inserted into three quoted convert_tz arguments.
			String safeTz = escapeSql(tz);
			// Each unixtime becomes a datetime in server time, is shifted from the server's global
			// zone to tz, and is split into year, month and day, which date_format rejoins as
			// zero-padded yyyy-MM-dd. For example, with the global zone at +00:00 and tz +08:00, a
			// row at 20:00 server time moves to 04:00 and so to the next day.
			String sql = "select network_id, device_id, mac, ip, name, sum(tx) as tx, sum(rx) as rx, type, " + "date_format(concat(YEAR(convert_tz(from_unixtime(unixtime),@@global.time_zone,'" + safeTz + "')),'-',"
					+ "MONTH(convert_tz(from_unixtime(unixtime),@@global.time_zone,'" + safeTz + "')),'-',"
					+ "DAY(convert_tz(from_unixtime(unixtime),@@global.time_zone,'" + safeTz + "'))),'%Y-%m-%d') as datetime " + "FROM " 
					+ dbname + ".client_usages where network_id = " + networkId + " and unixtime >= " + start + " and unixtime < " + end + " group by device_id, mac, ip;";
			log.info("get client daily records sql : " + sql);
			rs = query.executeQuery(sql);
			ClientUsages usageObj = null;
			while (rs.next()) {
				usageObj = new ClientUsages();
				usageObj.setNetworkId(rs.getInt("network_id"));
				usageObj.setDeviceId(rs.getInt("device_id"));
				usageObj.setMac(rs.getString("mac"));
				usageObj.setIp(rs.getString("ip"));
				usageObj.setName(rs.getString("name"));
				usageObj.setTx(rs.getFloat("tx"));
				usageObj.setRx(rs.getFloat("rx"));
				usageObj.setType(rs.getString("type"));
				// If convert_tz does not know tz it returns NULL, so getString gives null and
				// parse throws. The catch logs that, and the read ends early.
				usageObj.setDatetime(format.parse(rs.getString("datetime")));
				result.add(usageObj);
			}
		} catch (Exception e) {
			log.error("Get daily client records failed", e);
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

		return result;
	}
	
	/**
	 * Fetches one row of the network at exactly unixtime; with limit 1 and no order, which row is
	 * chosen among several is not fixed. Errors are logged and give null.
	 */
	public ClientUsages getUsageOfNetworkIdAndTime(Integer network_id, Integer unixtime) throws SQLException {
		ClientUsages result = null;
		DBConnection session = this.getSession();
		try {

			DBQuery query = session.createQuery();
			query.setQueryClass(ClientUsages.class);
			
			String dbname = "peplink_organization_" + session.getOrgId();
			String sql = "select * from " + dbname + ".client_usages where network_id = " + network_id + " and unixtime = " + unixtime + " limit 1";
			log.info(sql);

			result = (ClientUsages) query.executeQueryAsSingleObject(sql);
		} catch (Exception e) {
			log.error("Get usage by network_id and time error " + e, e);
		} finally {
			if (session != null) {
				session.close();
			}
		}

		return result;
	}

	/**
	 * Batches each entity and commits once. A null or empty list still commits and returns true,
	 * while any exception is logged and returns false.
	 */
	public boolean saveClientUsagesList(List<ClientUsages> clientUsageList) throws SQLException {
		boolean isSave = false;
		try {
			DBUtil dbUtil = DBUtil.getInstance();
			dbUtil.startSession();
			DBConnection batchConnection = dbUtil.getConnection(false, orgId, false);
			if ((clientUsageList != null) && (clientUsageList.size() > 0)) {
				for (ClientUsages clientUsage : clientUsageList) {
					batchConnection.addBatch(clientUsage);
				}
			}
			batchConnection.commit();
			batchConnection.close();
			if (dbUtil.isSessionStarted())
				dbUtil.endSession();
			isSave = true;
		} catch (Exception e) {
			log.error("ClientUsagesDAO.saveClientUsagesList() - Exception: ", e);
		} finally {
			if (this.dbUtil.isSessionStarted()) {
				this.dbUtil.endSession();
			}
		}
		return isSave;
	}
}

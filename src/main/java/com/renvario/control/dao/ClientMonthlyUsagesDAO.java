/*
 * Reads and writes client monthly usage rows in the client_monthly_usages table of one
 * organization's schema. Each read method takes a session from the inherited getSession, builds
 * its SQL either as text or through DBQuery criteria, maps the rows into ClientMonthlyUsages, and
 * closes the result set and session in finally. The range lookup logs its errors and returns
 * whatever it has, while the other two reads rethrow them. Saving queues each entity on a separate
 * DBUtil connection and commits them all in one call.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.report.ClientMonthlyUsages;
import com.renvario.control.entity.report.ClientMonthlyUsagesId;
import com.renvario.utils.CalendarUtils;
import com.peplink.api.db.DBConnection;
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

public class ClientMonthlyUsagesDAO extends BaseDAO<ClientMonthlyUsages, String> {
	private static final Logger	log	= Logger.getLogger(ClientMonthlyUsagesDAO.class);

	public ClientMonthlyUsagesDAO() throws SQLException {
		super(ClientMonthlyUsages.class);
	}

	public ClientMonthlyUsagesDAO(String orgId) throws SQLException {
		super(ClientMonthlyUsages.class, orgId);
	}

	public ClientMonthlyUsagesDAO(String orgId, boolean readonly) throws SQLException {
		super(ClientMonthlyUsages.class, orgId, readonly);
	}

	// Escapes a value for use inside a single-quoted MySQL string literal
	private static String escapeSql(String value) {
		// A null value stays null, and once concatenated between quotes it becomes the text
		// 'null', so a null mac or ip matches the string null rather than SQL NULL.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes are doubled, so input O'B\x becomes O''B\\x and
		// stays inside one literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Returns the rows of one client on one network and device, matched by exact mac and ip, whose
	 * datetime lies between calFrom and calTo with both ends included. A failure in getSession
	 * propagates. Later failures are logged and give null if they happen before the list exists,
	 * or the rows read so far if they happen while reading.
	 */
	public List<ClientMonthlyUsages> findByMacIpNetIdDevIdAndCalendarRange(String mac, String ip, int networkId, int deviceId, Calendar calFrom, Calendar calTo) throws SQLException {
		List<ClientMonthlyUsages> results = null;
		DBConnection session = this.getSession();
		ResultSet rs = null;
		try {
			DBQuery query = session.createQuery();
			// The schema name is built from the session's org id, so the session decides which
			// organization is read.
			String dbname = "peplink_organization_" + session.getOrgId();
			StringBuilder sbSql = new StringBuilder();
			sbSql.append("select ");
			sbSql.append("id, "); // 0
			sbSql.append("network_id, "); // 1
			sbSql.append("device_id, "); // 2
			sbSql.append("mac, "); // 3
			sbSql.append("ip, "); // 4
			sbSql.append("tx, "); // 5
			sbSql.append("rx, "); // 6
			sbSql.append("type, "); // 7
			sbSql.append("datetime, "); // 8
			sbSql.append("unixtime "); // 9
			sbSql.append("from ");
			sbSql.append(dbname + ".client_monthly_usages ");
			sbSql.append("where ");
			sbSql.append("datetime ");
			sbSql.append("between ");
			sbSql.append("'" + CalendarUtils.convertCalendar2MySqlDateString(calFrom) + "' ");
			sbSql.append("and ");
			sbSql.append("'" + CalendarUtils.convertCalendar2MySqlDateString(calTo) + "' ");
			sbSql.append("and ");
			// Integer ids are appended directly, while string values pass through escapeSql and
			// are quoted.
			sbSql.append("network_id = " + networkId + " ");
			sbSql.append("and ");
			sbSql.append("device_id = " + deviceId + " ");
			sbSql.append("and ");
			sbSql.append("ip = '" + escapeSql(ip) + "' ");
			sbSql.append("and ");
			sbSql.append("mac = '" + escapeSql(mac) + "' ");
			if (log.isInfoEnabled()) {
				log.infof("ClientMonthlyUsagesDAO.getClientMonthlyUsagesRecords() - sql: %s", sbSql.toString());
			}

			rs = query.executeQuery(sbSql.toString());

			results = new ArrayList<ClientMonthlyUsages>();
			while (rs.next()) {
				ClientMonthlyUsages clientMonthlyUsage = new ClientMonthlyUsages();
				String id = rs.getString("id");
				// getInt yields 0 for SQL NULL, and the same unixtime fills both the composite key
				// and the entity's own field.
				Integer unixtime = rs.getInt("unixtime");
				ClientMonthlyUsagesId cmuId = new ClientMonthlyUsagesId();
				cmuId.setId(id);
				cmuId.setUnixtime(unixtime);
				clientMonthlyUsage.setId(cmuId);
				clientMonthlyUsage.setNetworkId(rs.getInt("network_id"));
				clientMonthlyUsage.setDeviceId(rs.getInt("device_id"));
				clientMonthlyUsage.setMac(rs.getString("mac"));
				clientMonthlyUsage.setIp(rs.getString("ip"));
				clientMonthlyUsage.setTx(rs.getFloat("tx"));
				clientMonthlyUsage.setRx(rs.getFloat("rx"));
				clientMonthlyUsage.setType(rs.getString("type"));
				// The cast relies on the driver returning a java.util.Date subclass such as
				// Timestamp; a ClassCastException would be caught and logged below.
				clientMonthlyUsage.setDatetime((Date) rs.getObject("datetime"));
				clientMonthlyUsage.setUnixtime(unixtime);
				results.add(clientMonthlyUsage);
			}
		} catch (Exception e) {
			log.error("ClientMonthlyUsagesDAO.getClientMonthlyUsagesRecords() - Exception:", e);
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
	 * Looks up one row by exact network, device, unixtime, ip and mac, with the five criteria
	 * joined by AND through DBQuery. Exceptions are rethrown after the session is closed.
	 */
	public ClientMonthlyUsages findByMacIpNetIdDevIdAndUnixtime(String mac, String ip, int unixtime, int netId, int devId) throws SQLException {
		ClientMonthlyUsages result = null;
		DBConnection session = this.getSession();

		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(ClientMonthlyUsages.class);
			query.addCriteria("network_id", " = ", netId);
			query.addCondition(Condition.AND);
			query.addCriteria("device_id", " = ", devId);
			query.addCondition(Condition.AND);
			query.addCriteria("unixtime", " = ", unixtime);
			query.addCondition(Condition.AND);
			query.addCriteria("ip", " = ", ip);
			query.addCondition(Condition.AND);
			query.addCriteria("mac", " = ", mac);
			log.info(query.getQuery());
			result = (ClientMonthlyUsages) query.executeQueryAsSingleObject();
		} catch (Exception e) {
			throw e;
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}

	/**
	 * Returns, for each mac seen on the network and device at or after start, its single row with
	 * the highest tx+rx, ordered by mac. Only ip, mac, tx, rx and type are copied, so ids and
	 * times stay unset, and rows tied on tx+rx are ranked in no fixed order.
	 */
	public List<ClientMonthlyUsages> getRecordsByNetworkIdAndDeviceIdAndStarttime(Integer netId, Integer devId, Integer start) throws SQLException {
		List<ClientMonthlyUsages> result = new ArrayList<ClientMonthlyUsages>();
		DBConnection session = this.getSession();
		ResultSet rs = null;

		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(ClientMonthlyUsages.class);
			String dbname = "peplink_organization_" + session.getOrgId();
			// The inner query numbers each mac's rows by tx+rx descending. The outer query then
			// keeps the first, the largest, of each mac.
			String sql = "select * from (select *, row_number() over (partition by mac order by tx+rx desc) as rn from " + dbname + ".client_monthly_usages where unixtime >= " + start + " and device_id = " + devId + " and network_id=" + netId + ") as tmp where rn = 1 order by mac";
			rs = query.executeQuery(sql);
			while (rs.next()) {
				ClientMonthlyUsages client = new ClientMonthlyUsages();
				client.setIp(rs.getString("ip"));
				client.setMac(rs.getString("mac"));
				client.setTx(rs.getFloat("tx"));
				client.setRx(rs.getFloat("rx"));
				client.setType(rs.getString("type"));
				result.add(client);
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
	 * Adds each entity to one batch and commits it once. A null or empty list still commits and
	 * returns true, while any exception is logged and yields false.
	 */
	public boolean saveClientMonthlyUsagesList(List<ClientMonthlyUsages> clientMonthlyUsageList) throws SQLException {
		boolean isSave = false;
		try {
			DBUtil dbUtil = DBUtil.getInstance();
			dbUtil.startSession();
			DBConnection batchConnection = dbUtil.getConnection(false, orgId, false);
			if ((clientMonthlyUsageList != null) && (clientMonthlyUsageList.size() > 0)) {
				for (ClientMonthlyUsages clientMonthlyUsage : clientMonthlyUsageList) {
					batchConnection.addBatch(clientMonthlyUsage);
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

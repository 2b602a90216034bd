/*
 * Stand-in for the outside database library's connection source (the library is served by no registry).
 * One instance per database instance name; where each connects is read from the settings
 * (DB_URL_<name>, DB_NAME_<name>, DB_USER, DB_PASSWORD in renvario.properties).
 */
package com.peplink.api.db.util;

import com.peplink.api.db.DBConnection;
import com.renvario.control.dao.jdbc.BaseDaoInstances;
import com.renvario.pool.utils.PropertyService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DBUtil {

	private static final Map<String, DBUtil> INSTANCES = new ConcurrentHashMap<String, DBUtil>();
	private static final PropertyService<DBUtil> ps = new PropertyService<DBUtil>(DBUtil.class);

	private final String instanceName;
	private final String url;
	private final String dbName;
	private final ThreadLocal<Boolean> session = new ThreadLocal<Boolean>();
	private final AtomicInteger opened = new AtomicInteger();
	private final AtomicInteger active = new AtomicInteger();

	private DBUtil(String instanceName) {
		this.instanceName = instanceName;
		this.url = ps.getString("DB_URL_" + instanceName);
		this.dbName = ps.getString("DB_NAME_" + instanceName);
	}

	public static DBUtil getInstance() {
		return getInstance(BaseDaoInstances.InstanceType.IC2CORE.getValue());
	}

	public static synchronized DBUtil getInstance(String instanceName) {
		DBUtil dbUtil = INSTANCES.get(instanceName);
		if (dbUtil == null) {
			dbUtil = new DBUtil(instanceName);
			INSTANCES.put(instanceName, dbUtil);
		}
		return dbUtil;
	}

	public void startSession() {
		session.set(Boolean.TRUE);
	}

	public boolean isSessionStarted() {
		return Boolean.TRUE.equals(session.get());
	}

	public void endSession() {
		session.remove();
	}

	/** A connection to the organisation database of orgId, or to this instance's own database when orgId is null. */
	public DBConnection getConnection(boolean readonly, String orgId, boolean autoCommit) throws SQLException {
		return new DBConnection(this, orgId, readonly);
	}

	public String getDBName() {
		return dbName;
	}

	/** Opens the JDBC connection behind a DBConnection. */
	public Connection open() throws SQLException {
		if (url == null) {
			throw new SQLException("no DB_URL_" + instanceName + " setting");
		}
		Connection c = DriverManager.getConnection(url, ps.getString("DB_USER"), ps.getString("DB_PASSWORD"));
		opened.incrementAndGet();
		active.incrementAndGet();
		return c;
	}

	public void released() {
		active.decrementAndGet();
	}

	public String dumpDBPool() {
		return "DBUtil " + instanceName + " [" + url + dbName + "] opened: " + opened.get() + ", active: " + active.get();
	}
}

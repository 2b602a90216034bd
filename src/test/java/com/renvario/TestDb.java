/*
 * Creates MariaDB databases for tests by running SQL scripts from the classpath over JDBC, with
 * URL, user and password read through PropertyService. shared() builds every instance's shared
 * database once per JVM, guarded by a flag. newOrg() makes sure those exist, then creates a new
 * organisation database under a unique name. exec runs one statement against a named database.
 */
package com.renvario;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Scanner;

import com.renvario.control.dao.jdbc.BaseDaoInstances.InstanceType;
import com.renvario.pool.utils.PropertyService;

/** Test databases made from the shipped schema on the MariaDB of this machine. */
public final class TestDb {

	private static final PropertyService<TestDb> ps = new PropertyService<TestDb>(TestDb.class);
	private static boolean shared;

	private TestDb() {
	}

	/** A fresh organisation database, made from sql/organization.sql; answers its org id. */
	public static String newOrg() throws SQLException {
		shared();
		// nanoTime in base 36 behind a "t" gives each call its own id within a run, so tests never
		// see each other's rows.
		String orgId = "t" + Long.toString(System.nanoTime(), 36);
		load("peplink_organization_" + orgId, "/sql/organization.sql");
		return orgId;
	}

	/** The shared databases of every instance, made once from sql/shared.sql. */
	public static synchronized void shared() throws SQLException {
		if (!shared) {
			for (InstanceType type : InstanceType.values()) {
				load(ps.getString("DB_NAME_" + type.getValue()), "/sql/shared.sql");
			}
			// The flag is set only after every load succeeds, so a failed load is retried on the
			// next call.
			shared = true;
		}
	}

	public static void exec(String db, String sql) throws SQLException {
		try (Connection c = connect(); Statement st = c.createStatement()) {
			c.setCatalog(db);
			st.execute(sql);
		}
	}

	private static void load(String db, String resource) throws SQLException {
		try (Connection c = connect(); Statement st = c.createStatement()) {
			st.execute("create database if not exists " + db);
			c.setCatalog(db);
			InputStream in = TestDb.class.getResourceAsStream(resource);
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			// The \A delimiter reads the whole resource as one token, and lines starting with --
			// are dropped; an empty resource gives empty text.
			String text = scanner.hasNext() ? scanner.next().replaceAll("(?m)^--.*$", "") : "";
			// The text is split only at a semicolon that ends a line or the text, so a semicolon
			// in the middle of a line stays inside its statement.
			for (String sql : text.split(";\\s*(\\n|$)")) {
				if (!sql.trim().isEmpty()) {
					st.execute(sql);
				}
			}
		}
	}

	private static Connection connect() throws SQLException {
		return DriverManager.getConnection(ps.getString("DB_URL_ic2core"), ps.getString("DB_USER"), ps.getString("DB_PASSWORD"));
	}
}

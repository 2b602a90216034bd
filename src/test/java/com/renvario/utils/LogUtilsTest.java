/*
 * Checks that LogUtils.debug stores a row in the debug_logs table only while logging is turned on.
 * The row is tagged with this server's name.
 */
package com.renvario.utils;

import static org.junit.Assert.*;

import com.renvario.TestDb;
import com.renvario.pool.utils.PropertyService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class LogUtilsTest {

	@Test
	public void storesDebugRowOnlyWhenOn() throws Exception {
		TestDb.shared();
		PropertyService<LogUtilsTest> ps = new PropertyService<LogUtilsTest>(LogUtilsTest.class);
		// A type unique to this run keeps rows left by earlier runs or other tests out of the
		// query below.
		String type = "t" + System.nanoTime();
		LogUtils.setTurnOn(true);
		LogUtils.debug(type, "on");
		LogUtils.setTurnOn(false);
		LogUtils.debug(type, "off");
		// Reads the table over a separate JDBC connection built from the test properties. Exactly
		// one row, the "on" message, must exist.
		try (Connection c = DriverManager.getConnection(ps.getString("DB_URL_ic2core"), ps.getString("DB_USER"), ps.getString("DB_PASSWORD"));
				ResultSet rs = c.createStatement().executeQuery("select machine_id, msg from " + ps.getString("DB_NAME_ic2core") + ".debug_logs where type = '" + type + "'")) {
			assertTrue(rs.next());
			assertEquals(ps.getString("SERVER_NAME"), rs.getString(1));
			assertEquals("on", rs.getString(2));
			assertFalse(rs.next());
		}
	}
}

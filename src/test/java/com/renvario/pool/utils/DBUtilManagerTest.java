/*
 * Checks which DBUtil pools DBUtilManager reports for each SERVER_MODE and extra-database system
 * property, and what its main method prints. The tests set JVM-wide system properties, so clear()
 * wipes them after each test and one test's mode cannot leak into the next.
 */
package com.renvario.pool.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.peplink.api.db.util.DBUtil;

public class DBUtilManagerTest {

	@After
	public void clear() {
		System.clearProperty("SERVER_MODE");
		System.clearProperty("captiveportal");
		System.clearProperty("supportdb");
	}

	@Test
	public void poolsFollowTheServerMode() throws Exception {
		System.setProperty("SERVER_MODE", "ROOT_SERVER_MODE");
		assertEquals(Arrays.asList(DBUtil.getInstance("ic2root")), DBUtilManager.getAllDbUtilInstance());

		System.setProperty("SERVER_MODE", "BRANCH_SERVER_MODE");
		assertEquals(Arrays.asList(DBUtil.getInstance()), DBUtilManager.getAllDbUtilInstance());
		System.setProperty("captiveportal", "on");
		// A blank supportdb value adds no pool, while captiveportal "on" adds one after the
		// default pool.
		System.setProperty("supportdb", " ");
		assertEquals(Arrays.asList(DBUtil.getInstance(), DBUtil.getInstance("captiveportal")), DBUtilManager.getAllDbUtilInstance());

		// An unknown mode falls back to the default pool only, and the captiveportal setting still
		// on from above adds nothing.
		System.setProperty("SERVER_MODE", "none");
		List<DBUtil> list = DBUtilManager.getAllDbUtilInstance();
		assertEquals(Arrays.asList(DBUtil.getInstance()), list);
	}

	@Test
	public void mainDumpsEachPool() {
		System.setProperty("SERVER_MODE", "BRANCH_SERVER_MODE");
		System.setProperty("supportdb", "on");
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output goes into a buffer, and System.out is restored in finally even if main throws.
		System.setOut(new PrintStream(buffer));
		try {
			DBUtilManager.main();
		} finally {
			System.setOut(out);
		}
		String html = buffer.toString();
		assertTrue(html, html.contains("DBUtil Instances: 2 "));
		assertTrue(html, html.contains(DBUtil.getInstance("supportdb").dumpDBPool()));
		assertTrue(html, html.endsWith("</p>"));
	}
}

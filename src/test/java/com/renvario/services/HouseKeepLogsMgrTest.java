/*
 * Checks that getHouseKeepLogs returns the five newest log rows of one organization and table,
 * newest first.
 */
package com.renvario.services;

import static org.junit.Assert.*;

import com.renvario.TestDb;
import com.renvario.control.entity.branch.HouseKeepLogs;
import com.renvario.pool.utils.PropertyService;

import java.util.List;

import org.junit.Test;

public class HouseKeepLogsMgrTest {

	@Test
	public void answersLatestFiveOfOrgAndTable() throws Exception {
		TestDb.shared();
		String db = new PropertyService<HouseKeepLogsMgrTest>(HouseKeepLogsMgrTest.class).getString("DB_NAME_ic2core");
		// A nanoTime-based id keeps this run's rows apart from rows of other runs in the shared
		// core database.
		String org = "o" + System.nanoTime();
		for (int d = 1; d <= 6; d++) {
			TestDb.exec(db, "insert into house_keep_logs (organization_id, table_name, created_at) values ('" + org + "', 'client_usages', now() - interval " + d + " day)");
		}
		// These two newest rows differ in table or organization and must not appear.
		TestDb.exec(db, "insert into house_keep_logs (organization_id, table_name, created_at) values ('" + org + "', 'other', now())");
		TestDb.exec(db, "insert into house_keep_logs (organization_id, table_name, created_at) values ('x" + org + "', 'client_usages', now())");
		List<HouseKeepLogs> logs = new HouseKeepLogsMgr().getHouseKeepLogs(org, "client_usages");
		assertEquals(5, logs.size());
		for (int i = 0; i < logs.size(); i++) {
			assertEquals(org, logs.get(i).getOrganizationId());
			assertEquals("client_usages", logs.get(i).getTableName());
			// created_at must be strictly descending, and the row from six days ago is the one
			// left out.
			if (i > 0) assertTrue(logs.get(i - 1).getCreatedAt().after(logs.get(i).getCreatedAt()));
		}
	}
}

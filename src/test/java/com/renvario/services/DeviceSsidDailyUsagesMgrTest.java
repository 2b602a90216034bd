/*
 * Checks that device SSID usage rows sum into one daily row per device, SSID and encryption, cut
 * at midnight in each network's own time zone, and that a rerun replaces the sums. It also holds
 * the rows helper that other tests import to read query results as strings.
 */
package com.renvario.services;

import static com.renvario.control.dao.ClientUsagesDAOTest.utc;
import static org.junit.Assert.assertEquals;

import com.renvario.TestDb;
import com.renvario.control.json.util.DateUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DeviceSsidDailyUsagesMgrTest {

	static final int LOCAL_DAY = 1404921600; // 2014-07-10 00:00 at +08:00 (2014-07-09 16:00 UTC)

	public static void loadTimeZones() {
		DateUtils.loadTimeZones();
	}

	/**
	 * Runs the query on the named database and returns each row's columns joined by single spaces,
	 * in query order; a NULL column shows as null.
	 */
	public static List<String> rows(String db, String sql) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/" + db, "root", ""); ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? " " : "").append(rs.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	@Test
	public void dailyRowsFollowEachNetworksDayAndARerunReplacesThem() throws Exception {
		loadTimeZones();
		String orgId = TestDb.newOrg(), db = "peplink_organization_" + orgId;
		TestDb.exec(db, "insert into networks (id, timezone) values (1, '40'), (2, '19')"); // Asia/Hong_Kong, UTC
		String insert = "insert into device_ssid_usages (network_id, device_id, essid, encryption, tx, rx, unixtime) values ";
		TestDb.exec(db, insert + "(1, 10, 'A', 'WPA2', 10, 20, " + (LOCAL_DAY + 3600) + "), (1, 10, 'A', 'WPA2', 1, 2, " + (LOCAL_DAY + 23 * 3600) + "), "
				+ "(1, 10, 'A', 'WPA2', 500, 500, " + (LOCAL_DAY + 24 * 3600) + "), (1, 10, 'B', 'OPEN', 3, 3, " + LOCAL_DAY + "), "
				+ "(2, 20, 'C', 'WPA2', 4, 4, " + (LOCAL_DAY + 8 * 3600) + "), (1, 10, null, 'WPA2', 9, 9, " + LOCAL_DAY + ")");
		DeviceSsidDailyUsagesMgr mgr = new DeviceSsidDailyUsagesMgr(orgId);

		// Network 1's day is the local day at LOCAL_DAY. The row at LOCAL_DAY + 24h belongs to the
		// next day and the row with a null essid gives no row, so three rows remain.
		assertEquals(3, mgr.doDeviceSsidDailyUsagesConsolidation(utc(2014, 7, 10), utc(2014, 7, 11)));
		String query = "select network_id, device_id, essid, encryption, tx, rx, unixtime from daily_device_ssid_usages order by network_id, essid";
		List<String> expected = new ArrayList<String>();
		// A sums 10 + 1 = 11 tx and 20 + 2 = 22 rx.
		expected.add("1 10 A WPA2 11 22 " + LOCAL_DAY);
		expected.add("1 10 B OPEN 3 3 " + LOCAL_DAY);
		// Network 2 keeps UTC, so its day starts eight hours after LOCAL_DAY.
		expected.add("2 20 C WPA2 4 4 " + (LOCAL_DAY + 8 * 3600));
		assertEquals(expected, rows(db, query));

		TestDb.exec(db, insert + "(1, 10, 'A', 'WPA2', 100, 100, " + (LOCAL_DAY + 2 * 3600) + ")");
		assertEquals(3, mgr.doDeviceSsidDailyUsagesConsolidation(utc(2014, 7, 10), utc(2014, 7, 11)));
		expected.set(0, "1 10 A WPA2 111 122 " + LOCAL_DAY);
		assertEquals(expected, rows(db, query));
	}
}

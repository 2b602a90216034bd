/*
 * Checks that daily DPI usage rows of the given networks roll up into one monthly row per device
 * and service, and that a rerun updates those rows. It also checks the DAO's monthly total,
 * top-service and per-service queries over the result.
 */
package com.renvario.services;

import static com.renvario.control.dao.ClientUsagesDAOTest.utc;
import static com.renvario.services.DeviceSsidDailyUsagesMgrTest.rows;
import static org.junit.Assert.assertEquals;

import com.renvario.TestDb;
import com.renvario.control.dao.DeviceMonthlyDpiUsagesDAO;
import com.renvario.control.entity.Networks;
import com.renvario.control.entity.report.DeviceMonthlyDpiUsages;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class DeviceDpiMonthlyUsagesMgrTest {

	static final int JULY = 1404172800, AUGUST = 1406851200, DAY = 86400;

	@Test
	public void dailyDpiRowsRollUpIntoMonthlyRowsThatARerunUpdates() throws Exception {
		String orgId = TestDb.newOrg(), db = "peplink_organization_" + orgId;
		TestDb.exec(db, "insert into device_daily_dpi_usages (network_id, device_id, unixtime, service, size) values (1, 10, " + JULY + ", 'http', 100), "
				+ "(1, 10, " + (JULY + DAY) + ", 'http', 50), (1, 10, " + (JULY + DAY) + ", 'dns', 7), (1, 11, " + JULY + ", 'http', 1), "
				+ "(1, 10, " + AUGUST + ", 'http', 1000), (2, 20, " + JULY + ", 'http', 9)");
		Calendar from = utc(2014, 7, 1), to = utc(2014, 8, 1);
		// Network 1 has four daily rows in the range; the AUGUST row lies outside it, and network
		// 2's row belongs to another network.
		assertEquals(4, new DeviceDpiUsagesMgr(orgId).getDeviceDpiDailyUsagesRecords(1, from, to).size());

		Networks network = new Networks();
		network.setId(1);
		DeviceDpiMonthlyUsagesMgr mgr = new DeviceDpiMonthlyUsagesMgr(orgId);
		String query = "select network_id, device_id, service, size, unixtime from device_monthly_dpi_usages order by device_id, service";
		List<String> expected = Arrays.asList("1 10 dns 7 " + JULY, "1 10 http 150 " + JULY, "1 11 http 1 " + JULY);
		// Only network 1 is passed, so there are three monthly rows: device 10 dns 7, device 10
		// http 100 + 50 = 150, and device 11 http 1.
		assertEquals(3, mgr.doDeviceDpiMonthlyUsagesConsolidation(from, to, Arrays.asList(network)));
		assertEquals(expected, rows(db, query));
		TestDb.exec(db, "update device_daily_dpi_usages set size = 60 where size = 50");
		// After the 50 becomes 60, a rerun still reports three rows, with http rising to 160
		// instead of a new row being added.
		assertEquals(3, mgr.doDeviceDpiMonthlyUsagesConsolidation(from, to, Arrays.asList(network)));
		expected.set(1, "1 10 http 160 " + JULY);
		assertEquals(expected, rows(db, query));

		DeviceMonthlyDpiUsagesDAO dao = new DeviceMonthlyDpiUsagesDAO(orgId);
		// The total for device 10 is 160 + 7 = 167, and a limit of 1 leaves only the largest
		// service, http.
		assertEquals(Long.valueOf(167), dao.getMonthlyTotalServiceSize(1, 10, JULY, AUGUST).getSize());
		List<DeviceMonthlyDpiUsages> top = dao.getMonthlyServiceSize(1, 10, JULY, AUGUST, 1);
		assertEquals(1, top.size());
		assertEquals("http", top.get(0).getService());
		List<DeviceMonthlyDpiUsages> http = dao.getMonthlyRecords(1, 10, "http", JULY, AUGUST);
		assertEquals(1, http.size());
		assertEquals(Long.valueOf(160), http.get(0).getSize());
	}
}

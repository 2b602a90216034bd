/*
 * Fills a fresh organisation database with daily client rows and daily device rows, then checks
 * each DailyClientUsagesDAO report against hand-counted results. On network 1, device 10 has aa on
 * both days and bb on D1, and device 11 has cc on D2. Network 2 holds dd, which no network 1 query
 * may count. macs() turns each result into a short key, so one list comparison checks grouping,
 * counts and order together.
 */
package com.renvario.control.dao;

import static com.renvario.control.dao.ClientUsagesDAOTest.utc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renvario.TestDb;
import com.renvario.control.entity.report.DailyClientUsages;
import com.renvario.pool.model.DailyClientUsageResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class DailyClientUsagesDAOTest {

	static final int D1 = 1404950400, D2 = D1 + 86400; // 2014-07-10 and 07-11 00:00 UTC

	/**
	 * rx equals tx, so any sum of either field has the same value.
	 */
	static DailyClientUsages usage(int net, int dev, String mac, String ip, String manufacturer, String type, float tx, int unixtime) {
		DailyClientUsages u = new DailyClientUsages();
		u.setNetworkId(net);
		u.setDeviceId(dev);
		u.setMac(mac);
		u.setIp(ip);
		u.setName(mac);
		u.setManufacturer(manufacturer);
		u.setType(type);
		u.setTx(tx);
		u.setRx(tx);
		u.setUnixtime(unixtime);
		u.setDatetime(new Date(unixtime * 1000L));
		u.create();
		return u;
	}

	static List<String> macs(List<DailyClientUsageResult> list) {
		List<String> macs = new ArrayList<String>();
		for (DailyClientUsageResult r : list) {
			// The key is the MAC when present, else the manufacturer plus the client count
			// (Apple2), else the device id, a colon and the count (10:2).
			macs.add(r.getMac() != null ? r.getMac() : r.getManufacturer() != null ? r.getManufacturer() + r.getClient_cnt() : r.getDevice_id() + ":" + r.getClient_cnt());
		}
		return macs;
	}

	@Test
	public void dailyRowsFeedTheReports() throws Exception {
		String orgId = TestDb.newOrg();
		DailyClientUsagesDAO dao = new DailyClientUsagesDAO(orgId);
		assertTrue(dao.saveClientDailyUsagesList(Arrays.asList(usage(1, 10, "aa", "10.0.0.1", "Apple", "wireless", 100, D1),
				usage(1, 10, "aa", "10.0.0.1", "Apple", "wireless", 50, D2), usage(1, 10, "bb", "10.0.0.2", "Acme", "ethernet", 10, D1),
				usage(1, 11, "cc", "10.0.0.3", "Apple", "wireless", 5, D2), usage(2, 20, "dd", "10.0.0.4", "Apple", "wireless", 999, D1))));
		// Each string completes (network 1, device, wan, unixtime). Device 12 has a device row but
		// no clients, and device 10 has two wan rows on D1.
		for (String row : new String[] { "10, 0, " + D1, "11, 0, " + D2, "12, 0, " + D1, "10, 1, " + D1 }) {
			TestDb.exec("peplink_organization_" + orgId, "insert into daily_device_usages (network_id, device_id, wan_id, unixtime) values (1, " + row + ")");
		}

		DailyClientUsages one = dao.findByMacIpNetIdDevIdAndUnixTime("aa", "10.0.0.1", D1, 10, 1);
		assertEquals(100f, one.getTx(), 0f);
		assertNotNull(one.getId().getId());
		assertEquals(2, dao.findByMacIpNetIdDevIdAndCalendarRange("aa", "10.0.0.1", 10, 1, utc(2014, 7, 10), utc(2014, 7, 11)).size());
		// With the partial date "2014-07-1", the first row returned is aa's D2 row.
		assertEquals(Integer.valueOf(D2), dao.getRecordsByDeviceIdAndIpAndTime(1, 10, "10.0.0.1", "2014-07-1").get(0).getUnixtime());

		// With the flag true, bb drops out, the only ethernet client; every true case below
		// matches that.
		assertEquals(Arrays.asList("aa", "bb", "cc"), macs(dao.getTopClientTotalUsage(1, D1, D2, false)));
		assertEquals(Arrays.asList("aa", "cc"), macs(dao.getTopClientTotalUsage(1, D1, D2, true)));
		// aa's tx is 100 + 50 = 150, doubled to 300.
		assertEquals(300d, dao.getTopClientTotalUsage(1, D1, D2, false).get(0).getTx() * 2, 0d);
		assertEquals(Arrays.asList("cc"), macs(dao.getTopClientTotalUsageWithDevId(1, 11, D1, D2, false)));
		// Apple has aa and cc (2 clients) and Acme has bb (1); dd on network 2 is not counted.
		assertEquals(Arrays.asList("Apple2", "Acme1"), macs(dao.getTopManufacturerClient(1, D1, D2, false)));
		assertEquals(Arrays.asList("Apple1"), macs(dao.getTopManufacturerClientWithDevId(1, 10, D1, D2, true)));
		assertEquals(Arrays.asList("Apple2", "Acme1"), macs(dao.getTopManufacturerUsage(1, D1, D2, false)));
		// 310 is twice Apple's tx of 100+50+5, and 330 below is twice 100+50+10+5; with rx equal
		// to tx these usage figures carry tx plus rx.
		assertEquals(310d, dao.getTopManufacturerUsage(1, D1, D2, false).get(0).getTx(), 0d);
		assertEquals(Arrays.asList("Apple1", "Acme1"), macs(dao.getTopManufacturerUsageWithDevId(1, 10, D1, D2, false)));
		DailyClientUsageResult total = dao.getTotalManufacturerUsage(1, D1, D2, false);
		assertEquals(330d, total.getTx(), 0d);
		assertEquals(Long.valueOf(3), total.getClient_cnt());
		assertEquals(Long.valueOf(1), dao.getTotalManufacturerUsageWithDevId(1, 10, D1, D2, true).getClient_cnt());
		assertEquals(Long.valueOf(2), dao.getNetworkTotalClientCount(1, D1, D2, true));
		assertEquals(Long.valueOf(2), dao.getNetworkTotalClientCountWithDevId(1, 10, D1, D2, false));

		// A null device id covers all devices: D1 has aa and bb, and D2 has aa and cc.
		List<DailyClientUsageResult> perDay = dao.getDailyClientCount(1, null, D1, D2, false);
		assertEquals(Integer.valueOf(D1), perDay.get(0).getUnixtime());
		assertEquals(Long.valueOf(2), perDay.get(0).getClient_cnt());
		assertEquals(Long.valueOf(2), perDay.get(1).getClient_cnt());
		assertEquals(Long.valueOf(1), dao.getDailyClientCount(1, 10, D2, D2, true).get(0).getClient_cnt());
		// Device counts follow the device rows, so device 12 shows 0, and device 10's two wan rows
		// do not double its count of aa and bb.
		assertEquals(Arrays.asList("10:2", "11:1", "12:0"), macs(dao.getDevicesTotalClientCountByNetwork(1, D1, D2, false)));
		// Both devices count 1, so the SQL's order between them is not fixed.
		assertEquals(new HashSet<String>(Arrays.asList("10:1", "11:1")), new HashSet<String>(macs(dao.getDevicesTotalClientCountByNetwork(1, D1, D2, true))));

		assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), dao.getDistinctIpsByDeviceIdAndStarttime(1, 10, "2014-07-10"));
		assertEquals(Integer.valueOf(D2), dao.getLatestUnixtime(D2, 1).getUnixtime());

		// Both monthly queries fold each client's July rows into one row dated July 1 UTC: aa, bb,
		// cc and dd make 4 across both networks, with aa at 150.
		for (List<DailyClientUsages> month : Arrays.asList(dao.getClientMonthlyUsagesRecords(utc(2014, 7, 1), utc(2014, 7, 31)), dao.getMonthlyRecords("2014-07-01", "2014-08-01"))) {
			assertEquals(4, month.size());
			for (DailyClientUsages u : month) {
				assertEquals(utc(2014, 7, 1).getTime(), u.getDatetime());
				if (u.getMac().equals("aa")) {
					assertEquals(150f, u.getTx(), 0f);
				}
			}
		}
	}
}

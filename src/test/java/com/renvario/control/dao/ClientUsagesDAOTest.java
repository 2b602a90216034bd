/*
 * Tests hourly client usage rows: saving them, reading one day's rows by date string, finding a
 * row by network and time, summing per UTC day, and summing per day at a given UTC offset. usage()
 * names each client after its MAC and sets datetime to the same instant as unixtime. utc() is
 * shared with the other DAO tests.
 */
package com.renvario.control.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvario.TestDb;
import com.renvario.control.entity.report.ClientUsages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

public class ClientUsagesDAOTest {

	static final int T = 1404986400; // 2014-07-10 10:00:00 UTC

	static ClientUsages usage(int net, int dev, String mac, String ip, float tx, float rx, int unixtime) {
		ClientUsages u = new ClientUsages();
		u.setNetworkId(net);
		u.setDeviceId(dev);
		u.setMac(mac);
		u.setIp(ip);
		u.setName(mac);
		u.setType("wireless");
		u.setTx(tx);
		u.setRx(rx);
		u.setUnixtime(unixtime);
		u.setDatetime(new Date(unixtime * 1000L));
		u.create();
		return u;
	}

	public static Calendar utc(int y, int m, int d) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() zeroes the time fields and milliseconds so only the date is set; the month is
		// shifted down because Calendar months start at 0.
		c.clear();
		c.set(y, m - 1, d);
		return c;
	}

	@Test
	public void hourlyRowsAreSavedReadAndSummedPerDay() throws Exception {
		String orgId = TestDb.newOrg();
		ClientUsagesDAO dao = new ClientUsagesDAO(orgId);
		// T + 13.5 h is 23:30 UTC on 07-10, which is 07:30 on 07-11 at +08:00.
		int lateEvening = T + 13 * 3600 + 1800; // 23:30 UTC, the next day at +08:00
		assertTrue(dao.saveClientUsagesList(Arrays.asList(usage(1, 10, "aa", "10.0.0.1", 100, 200, T), usage(1, 10, "aa", "10.0.0.1", 50, 25, T + 3600),
				usage(1, 10, "cc", "10.0.0.2", 1, 2, lateEvening), usage(2, 20, "bb", "10.0.0.9", 7, 7, T))));

		List<ClientUsages> byIp = dao.getRecordsByNetIdAndDeviceIdAndTime(1, 10, "2014-07-10");
		assertEquals(2, byIp.size());
		for (ClientUsages u : byIp) {
			if (u.getIp().equals("10.0.0.2")) {
				assertEquals(lateEvening * 1000L, u.getDatetime().getTime()); // the time of day is kept
			}
		}
		assertEquals("bb", dao.getUsageOfNetworkIdAndTime(2, T).getMac());

		// Network 1 on 07-10 UTC: aa sums to 100+50 = 150 tx and 200+25 = 225 rx, and cc keeps its
		// own row.
		Map<String, ClientUsages> daily = byMac(dao.getClientDailyUsagesRecords(utc(2014, 7, 10), utc(2014, 7, 11), 1));
		assertEquals(2, daily.size()); // network 2 left out
		assertEquals(150f, daily.get("aa").getTx(), 0f);
		assertEquals(225f, daily.get("aa").getRx(), 0f);

		// The window from T-10h to T+14h runs from 00:00 on 07-10 to 00:00 on 07-11 UTC. At
		// +08:00, aa's 10:00 and 11:00 UTC rows fall on 07-10 and cc's row falls on 07-11, and
		// each day comes back as UTC midnight of that local date.
		Map<String, ClientUsages> local = byMac(dao.getDailyRecords(1, "+08:00", T - 10 * 3600, T + 14 * 3600));
		assertEquals(2, local.size());
		assertEquals(150f, local.get("aa").getTx(), 0f);
		assertEquals(utc(2014, 7, 10).getTime(), local.get("aa").getDatetime());
		assertEquals(utc(2014, 7, 11).getTime(), local.get("cc").getDatetime());
	}

	static Map<String, ClientUsages> byMac(List<ClientUsages> list) {
		Map<String, ClientUsages> map = new HashMap<String, ClientUsages>();
		for (ClientUsages u : new ArrayList<ClientUsages>(list)) {
			map.put(u.getMac(), u);
		}
		return map;
	}
}

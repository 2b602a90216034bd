/*
 * Saves monthly client usage rows and reads them back by exact key, by calendar range and as a
 * per-device report. usage() dates each row at 00:00 UTC on the 1st of its month, stores the same
 * instant as unixtime seconds, and fixes rx at 1.
 */
package com.renvario.control.dao;

import static com.renvario.control.dao.ClientUsagesDAOTest.utc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvario.TestDb;
import com.renvario.control.entity.report.ClientMonthlyUsages;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ClientMonthlyUsagesDAOTest {

	static ClientMonthlyUsages usage(int dev, String mac, String ip, float tx, int y, int m) {
		ClientMonthlyUsages u = new ClientMonthlyUsages();
		u.setNetworkId(1);
		u.setDeviceId(dev);
		u.setMac(mac);
		u.setIp(ip);
		u.setType("wireless");
		u.setTx(tx);
		u.setRx(1f);
		u.setDatetime(utc(y, m, 1).getTime());
		u.setUnixtime((int) (utc(y, m, 1).getTimeInMillis() / 1000));
		u.create();
		return u;
	}

	@Test
	public void monthlyRowsAreSavedAndFound() throws Exception {
		String orgId = TestDb.newOrg();
		ClientMonthlyUsagesDAO dao = new ClientMonthlyUsagesDAO(orgId);
		assertTrue(dao.saveClientMonthlyUsagesList(Arrays.asList(usage(10, "aa", "10.0.0.1", 100, 2014, 6), usage(10, "aa", "10.0.0.1", 50, 2014, 7),
				usage(10, "bb", "10.0.0.2", 5, 2014, 7), usage(11, "cc", "10.0.0.3", 7, 2014, 7))));
		// 2014-07-01 00:00 UTC is 1404172800 seconds.
		int july = (int) (utc(2014, 7, 1).getTimeInMillis() / 1000);

		ClientMonthlyUsages found = dao.findByMacIpNetIdDevIdAndUnixtime("aa", "10.0.0.1", july, 1, 10);
		assertEquals(50f, found.getTx(), 0f);
		assertEquals(Integer.valueOf(july), found.getId().getUnixtime());
		// The same MAC, IP and time on device 11 finds nothing, so the device id is part of the
		// key.
		assertNull(dao.findByMacIpNetIdDevIdAndUnixtime("aa", "10.0.0.1", july, 1, 11));

		// June 1 to July 1 returns both of aa's months, with June first, so both range ends are
		// included.
		List<ClientMonthlyUsages> range = dao.findByMacIpNetIdDevIdAndCalendarRange("aa", "10.0.0.1", 1, 10, utc(2014, 6, 1), utc(2014, 7, 1));
		assertEquals(2, range.size());
		assertEquals(utc(2014, 6, 1).getTime(), range.get(0).getDatetime());

		// Network 1, device 10, from July: aa, then bb; cc on device 11 is left out.
		List<ClientMonthlyUsages> report = dao.getRecordsByNetworkIdAndDeviceIdAndStarttime(1, 10, july);
		assertEquals(2, report.size());
		assertEquals("aa", report.get(0).getMac());
		assertEquals(50f, report.get(0).getTx(), 0f);
		assertEquals("10.0.0.2", report.get(1).getIp());

		// An August row lies after the start time, so it joins aa's rows in the report.
		dao.saveClientMonthlyUsagesList(Arrays.asList(usage(10, "aa", "10.0.0.1", 500, 2014, 8)));
		assertEquals(500f, dao.getRecordsByNetworkIdAndDeviceIdAndStarttime(1, 10, july).get(0).getTx(), 0f); // the larger month of aa
	}
}

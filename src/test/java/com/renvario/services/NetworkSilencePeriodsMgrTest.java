/*
 * Checks silence periods of one network: whether a device falls inside the window for all devices
 * or for its tags, which devices are left unsilenced, and a window that wraps past midnight. setUp
 * builds the organization once for both tests. period rewrites the network's period relative to
 * the current time, so the checks hold whenever they run.
 */
package com.renvario.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvario.TestDb;
import com.renvario.control.entity.Devices;
import com.renvario.control.entity.Networks;
import com.renvario.control.json.util.DateUtils;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

public class NetworkSilencePeriodsMgrTest {

	/** Network 3 is in zone 55 (Pacific/Tongatapu); devices 21 (tag "night") and 22 (tag "other") are in it. */
	static String orgId;
	/**
	 * Network object passed to getDeviceListNotInSilencePeriod, matching the row stored in setUp.
	 */
	static Networks network = new Networks();

	@BeforeClass
	public static void setUp() throws Exception {
		DateUtils.loadTimeZones();
		orgId = TestDb.newOrg();
		String db = "peplink_organization_" + orgId;
		TestDb.exec(db, "insert into networks (id, timezone, silence_period_enabled) values (3, '55', 1)");
		TestDb.exec(db, "insert into devices (id, network_id, name) values (21, 3, 'd21'), (22, 3, 'd22')");
		TestDb.exec(db, "insert into tags (id, name) values (1, 'night'), (2, 'other')");
		TestDb.exec(db, "insert into device_tags (device_id, tag_id) values (21, 1), (22, 2)");
		network.setId(3);
		network.setTimezone("55");
		network.setSilencePeriodEnabled(true);
	}

	/** Stores the period from now + startHours to now + endHours, as times of day in the network's zone. */
	static void period(String targetType, String tags, int startHours, int endHours) throws Exception {
		// Each call replaces the previous period row, since the assertions after every call expect
		// only the latest window to apply.
		TestDb.exec("peplink_organization_" + orgId, "replace into network_silence_periods (network_id, target_type, start, end, device_tags) values (3, '"
				+ targetType + "', '" + at(startHours) + "', '" + at(endHours) + "', " + (tags == null ? "null" : "'" + tags + "'") + ")");
	}

	/**
	 * Shifts the current Tongatapu time by the given hours and keeps only hour and minute; the
	 * date and seconds stay fixed. At 09:40 local, at(-1) gives 08:40 and at(1) gives 10:40.
	 */
	static String at(int hours) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Pacific/Tongatapu"));
		cal.add(Calendar.HOUR_OF_DAY, hours);
		return String.format("2014-07-10T%02d:%02d:00.000Z", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
	}

	static Devices device(int id) {
		Devices d = new Devices();
		d.setId(id);
		d.setNetworkId(3);
		return d;
	}

	@Test
	public void devicesInsideTheWindowAreSilencedForAllDevicesOrTheirTags() throws Exception {
		NetworkSilencePeriodsMgr mgr = new NetworkSilencePeriodsMgr(orgId);
		period("all_devices", null, -1, 1);
		assertTrue(mgr.isDeviceWithinSilencePeriod(device(22)));
		// When every device is silenced, the list is null rather than empty.
		assertNull(mgr.getDeviceListNotInSilencePeriod(network, orgId));
		period("all_devices", null, 1, 2);
		assertFalse(mgr.isDeviceWithinSilencePeriod(device(22)));
		assertEquals(2, mgr.getDeviceListNotInSilencePeriod(network, orgId).size());

		period("device_tags", "night", -1, 1);
		assertTrue(mgr.isDeviceWithinSilencePeriod(device(21)));
		assertFalse(mgr.isDeviceWithinSilencePeriod(device(22)));
		period("device_tags", "night", 1, 2);
		assertFalse(mgr.isDeviceWithinSilencePeriod(device(21)));
		// After this window the expected list holds only device 21, the one tagged night.
		List<Devices> notSilenced = mgr.getDeviceListNotInSilencePeriod(network, orgId);
		assertEquals(1, notSilenced.size());
		assertEquals(Integer.valueOf(21), notSilenced.get(0).getId());
	}

	@Test
	public void windowCrossingMidnightCoversTheHoursBeforeItsEnd() throws Exception {
		// e.g. at 10:00 the period 12:00 - 11:00 began yesterday and is still running
		period("all_devices", null, 2, 1);
		// This holds regardless of test order, since period overwrites whatever row the other test
		// left.
		assertTrue(new NetworkSilencePeriodsMgr(orgId).isDeviceWithinSilencePeriod(device(21)));
	}
}

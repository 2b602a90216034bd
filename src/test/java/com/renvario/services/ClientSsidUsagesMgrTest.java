/*
 * Checks that wireless stations cached for each device become client SSID rows stamped to an hour.
 * Ethernet stations and stations first seen after now produce no row.
 */
package com.renvario.services;

import static com.renvario.services.DeviceSsidDailyUsagesMgrTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.renvario.TestDb;
import com.renvario.ac.util.ACUtil;
import com.renvario.control.entity.Devices;
import com.renvario.pool.object.StationListObject;

import java.util.Arrays;

import org.junit.Test;

public class ClientSsidUsagesMgrTest {

	/**
	 * Parses the station-list JSON, keys it by IANA id 102 and the serial, caches it by serial,
	 * and returns a matching device in network 3.
	 */
	static Devices device(int id, String sn, String stationList) throws Exception {
		StationListObject list = new Gson().fromJson(stationList, StationListObject.class);
		list.setKey(102, sn);
		ACUtil.cachePoolObjectBySn(list, StationListObject.class);
		Devices device = new Devices();
		device.setId(id);
		device.setNetworkId(3);
		device.setIanaId(102);
		device.setSn(sn);
		return device;
	}

	@Test
	public void cachedWirelessStationsBecomeHourlySsidRows() throws Exception {
		String orgId = TestDb.newOrg();
		// cutoff is the start of the current hour: now = 7300 gives cutoff 7200.
		int now = (int) (System.currentTimeMillis() / 1000), cutoff = now - now % 3600;
		String station = "{mac: '%s', name: 'n', bssid: 'b', essid: 'E', security: 'WPA2', type: '%s', first_appear_time: %d}";
		Devices old = device(10, "SN-OLD", "{device_id: 10, timestamp: " + (cutoff - 7200 + 1200) + ", station_list: [" + String.format(station, "aa", "wireless", now)
				+ ", " + String.format(station, "bb", "ethernet", 0) + "]}");
		Devices fresh = device(11, "SN-NEW", "{device_id: 11, timestamp: " + (now + 60) + ", station_list: [" + String.format(station, "cc", "wireless", cutoff - 5 * 3600)
				+ ", " + String.format(station, "dd", "wireless", now + 60) + "]}");

		assertTrue(new ClientSsidUsagesMgr(orgId).doClientSsidUsagesConsolidation(Arrays.asList(old, fresh)));
		// The old device's timestamp cutoff - 6000 maps to its hour start, cutoff - 7200; the
		// fresh device's row lands on the hour before the current one.
		assertEquals(Arrays.asList("3 10 aa E WPA2 1 wireless " + (cutoff - 7200), "3 11 cc E WPA2 1 wireless " + (cutoff - 3600)),
				rows("peplink_organization_" + orgId, "select network_id, device_id, mac, essid, encryption, active, type, unixtime from client_ssid_usages order by mac"));
	}
}

/*
 * Runs captive-portal session handling against a seeded organisation database and the pool cache.
 * A device report is saved as a session row, the cached session is found through a criteria
 * object, rebuilt from the database after eviction, changed and saved back over the same row, and
 * SSID ids are resolved from network- or device-level SSID configuration. It also covers cache
 * entries that fail to read, which count as misses, and the marker that stops repeated database
 * lookups when no SSID configuration matches.
 */
package com.renvario.pool.object.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.renvario.TestDb;
import com.renvario.ac.util.ACUtil;
import com.renvario.control.dao.CaptivePortalSessionsDAO;
import com.renvario.control.dao.criteria.CaptivePortalSessionsCriteria;
import com.renvario.control.dao.criteria.ConfigurationSsidsCriteria;
import com.renvario.control.entity.CaptivePortalSessions;
import com.renvario.control.json.request.JsonCaptivePortalRequest;
import com.renvario.pool.object.CpSessionInfoObject;
import com.renvario.pool.object.StopRequeryCpSessionInfoObject;
import com.renvario.pool.object.utils.criteria.CpSessionInfoObjectCriteria;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class CaptivePortalUtilsTest {

	/**
	 * The client MAC in the dash-separated form that sessions are looked up and returned in; the
	 * report sends it colon-separated, and the session loaded from the database reports this form.
	 */
	static final String MAC = "aa-bb-cc-dd-ee-ff";

	/** Device 7 (iana 99, SN-1) in network 1; Guest is configured at network level (ssid id 3), Staff at both levels. */
	static String org() throws Exception {
		String orgId = TestDb.newOrg();
		String db = "peplink_organization_" + orgId;
		TestDb.exec(db, "insert into networks (id, timezone) values (1, '19')");
		TestDb.exec(db, "insert into devices (id, network_id, iana_id, sn) values (7, 1, 99, 'SN-1')");
		// Rows with device_id 0 are the network-level entries; device 7 also has its own Staff row
		// with ssid id 4, apart from the network-level Staff id 8.
		TestDb.exec(db, "insert into configuration_ssids (network_id, device_id, ssid_id, ssid, enabled, config) values "
				+ "(1, 0, 3, 'Guest', 1, '{\"portal_enabled\": true}'), (1, 0, 8, 'Staff', 1, '{}'), (1, 7, 4, 'Staff', 1, '{}')");
		return orgId;
	}

	static JsonCaptivePortalRequest report(String orgId, String status) {
		// Builds the device's session report with Gson from loose JSON; only the status changes
		// between calls.
		return new Gson().fromJson("{iana_id:99, sn:'SN-1', organization_id:'" + orgId + "', network_id:1, ssid:'Guest', client_mac:'aa:bb:cc:dd:ee:ff',"
				+ " cp_id:5, username:'bob', status:'" + status + "'}", JsonCaptivePortalRequest.class);
	}

	static List<CaptivePortalSessions> rows(String orgId) throws Exception {
		// An empty criteria reads back all of the organisation's session rows.
		return new CaptivePortalSessionsDAO(orgId).getCaptivePortalSessions(new CaptivePortalSessionsCriteria());
	}

	@Test
	public void sessionsAreSavedCachedAndLoadedThroughTheSsidConfiguration() throws Exception {
		String orgId = org();
		assertTrue(CaptivePortalUtils.saveCaptivePortalSessions(report(orgId, "active")));
		// Saving an active report stores a row whose client-logout flag is false.
		assertEquals(Boolean.FALSE, rows(orgId).get(0).getClientLogout());
		CpSessionInfoObjectCriteria crit = new CpSessionInfoObjectCriteria();
		crit.setOrganizationId(orgId);
		crit.setNetworkId(1);
		crit.setDevicesId(7);
		crit.setIanaId(99);
		crit.setSn("SN-1");
		crit.setSsid("Guest");
		crit.setClientMac(MAC);
		CpSessionInfoObject cached = CaptivePortalUtils.getCpSessionInfoObject(crit);
		// The cached session carries ssid id 3, the id of the network-level "Guest" row.
		assertEquals(Integer.valueOf(3), cached.getSsid_id());
		assertEquals("bob", cached.getUsername());

		// Evicting forces the next lookup to rebuild the session from the database row: a new
		// object with the same values, which is then cached again as the assertSame below shows.
		assertTrue(CaptivePortalUtils.removeDevCpSessionInfoObjectFromCache(cached));
		CpSessionInfoObject loaded = CaptivePortalUtils.getCpSessionInfoObject(crit);
		assertNotSame(cached, loaded);
		assertEquals(Integer.valueOf(5), loaded.getCp_id());
		assertEquals(MAC, loaded.getClient_mac());
		assertSame(loaded, CaptivePortalUtils.getCpSessionInfoObject(crit));
		// Cache lookups that throw (other objects under the marker and session keys) are misses: the session comes from the database.
		ACUtil.cachePoolObjectBySn(DdnsUtilsTest.other(loaded.getKey()), Object.class);
		// The marker key is built from the same iana id, MAC, SSID, organisation and network as
		// the criteria.
		ACUtil.cachePoolObjectBySn(DdnsUtilsTest.other(new StopRequeryCpSessionInfoObject(99, MAC, "Guest", orgId, 1).getKey()), Object.class);
		assertEquals(Integer.valueOf(5), CaptivePortalUtils.getCpSessionInfoObject(crit).getCp_id());

		loaded.setStatus("inactive");
		loaded.setConnect_time(new Date(1404950400000L));
		loaded.setLast_access_time(new Date(1404954000000L));
		// Saving the loaded session updates the existing row instead of adding one, so the count
		// stays 1 while status and connect time change.
		assertTrue(CaptivePortalUtils.saveCaptivePortalSessions(loaded));
		assertEquals(1, rows(orgId).size());
		assertEquals("inactive", rows(orgId).get(0).getStatus());
		assertEquals(1404950400000L, rows(orgId).get(0).getConnectTime().getTime());

		ConfigurationSsidsCriteria c = new ConfigurationSsidsCriteria();
		c.setOrganizationId(orgId);
		c.setIanaId(99);
		c.setSn("SN-1");
		c.setNetworkId(1);
		c.setSsid("Staff");
		c.setSsidEnabled(true);
		// Staff is configured as id 8 at network level and id 4 on device 7; for this device the
		// device-level id 4 is returned.
		assertEquals(Integer.valueOf(4), CaptivePortalUtils.getSsidId(c));

		// With no SSID configuration found, a marker keeps later calls from the database.
		String db = "peplink_organization_" + orgId;
		TestDb.exec(db, "insert into captive_portal_sessions (network_id, ssid_id, ssid, client_mac, iana_id) values (1, 9, 'Other', '" + MAC + "', 99)");
		crit.setSsid("Other");
		// A session row exists for "Other" but no configuration_ssids row matches it, so the
		// lookup returns null.
		assertNull(CaptivePortalUtils.getCpSessionInfoObject(crit));
		TestDb.exec(db, "insert into configuration_ssids (network_id, device_id, ssid_id, ssid, enabled) values (1, 0, 9, 'Other', 1)");
		// Even once the configuration row exists, the lookup still returns null, because the
		// marker left by the previous miss is checked before the database.
		assertNull(CaptivePortalUtils.getCpSessionInfoObject(crit));
	}
}

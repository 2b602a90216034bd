/*
 * Reads device features from a version-2 feature message, a version-1 message and a stored
 * device_features record, then checks the derived limits and support flags and the lookup that
 * tries the cache, then the database, then the device. Radio bands are flattened by bands into
 * "module=band|band;" text for comparison. A device with no stored record gets a
 * PIPE_INFO_TYPE_FEATURE_GET command and the lookup returns null.
 */
package com.renvario.pool.object.utils;

import static org.junit.Assert.*;

import com.renvario.TestDb;
import com.renvario.ac.ACService;
import com.renvario.ac.json.model.command.QueryInfo;
import com.renvario.control.entity.DeviceFeatures;
import com.renvario.control.entity.Devices;
import com.renvario.control.entity.branch.Products;
import com.renvario.pool.object.FeatureGetObject;
import com.renvario.pool.object.FeatureGetObject.FeatureRadioConfig;
import com.renvario.pool.utils.PropertyService;

import java.util.List;

import org.junit.Test;

public class FeatureGetUtilsTest {

	/**
	 * A version-2 feature block: wifi_ssid 8, an MVPN licence of 4, bonding given as the string
	 * "1", wan_cnt 3, radio 1 on 2400 and radio 2 on 2400 and 5000.
	 */
	static final String V2 = "{\"version\":2,\"feature\":{\"wifi_ssid\":8,\"mvpn\":{\"license\":4},\"mvpn_bonding\":\"1\","
			+ "\"config_update\":1,\"portal_ic2\":true,\"wan_cnt\":3,\"wifi_support\":{\"radio_list\":[1,2],\"r1\":[2400],\"r2\":[2400,5000]}}}";

	/**
	 * Lists each radio config as its module id, "=", its band text and ";", in the order the
	 * object holds them.
	 */
	static String bands(FeatureGetObject fgo) {
		StringBuilder sb = new StringBuilder();
		for (FeatureRadioConfig c : fgo.getFeatureRadioConfigLst()) {
			sb.append(c.getModule_id()).append('=').append(c.getFrequency_band()).append(';');
		}
		return sb.toString();
	}

	/** Features from device messages and stored records, the checks, and the cache/database/device lookup. */
	@Test
	public void readsAndLooksUpFeatures() throws Exception {
		QueryInfo<Object> info = DeviceUtilsTest.message("PIPE_INFO_TYPE_FEATURE_GET", V2);
		info.setIana_id(7);
		info.setSn("F");
		FeatureGetObject fgo = FeatureGetUtils.createFeatureGetObject(info);
		// Radio 2's two bands are joined with "|".
		assertEquals("1=2400;2=2400|5000;", bands(fgo));
		assertEquals(8, FeatureGetUtils.getMaxSsidSupport(fgo));
		assertEquals(4, FeatureGetUtils.getMaxMvpnSupport(fgo));
		assertEquals(3, FeatureGetUtils.getNumberOfWanSupport(fgo));
		// The bonding flag counts as supported even though it arrives as a string.
		assertTrue(FeatureGetUtils.isSpeedFusionBondingSupport(fgo));
		assertTrue(FeatureGetUtils.isConfigTextSupported(fgo));
		assertTrue(FeatureGetUtils.isPortalIc2Support(fgo));
		assertFalse(FeatureGetUtils.isPortalFbWifiSupport(fgo));
		// getFeatureLicense reads the MVPN licence only from a PIPE_INFO_TYPE_FEATURE_GET message;
		// any other type gives -1.
		assertEquals(4, FeatureGetUtils.getFeatureLicense(info));
		info.setType("PIPE_INFO_TYPE_DEV_DISCONNECT");
		assertEquals(-1, FeatureGetUtils.getFeatureLicense(info));

		FeatureGetObject old = FeatureGetUtils.createFeatureGetObject(DeviceUtilsTest.message("x",
				"{\"version\":1,\"feature\":{\"wifi_802dot11ng\":1,\"wifi_802dot11na\":1,\"r2_wifi_802dot11ng\":1}}"));
		// In version 1 the bands come from flag keys: the ng and na flags give radio 1 the bands
		// 2400 and 5000, and the r2_ prefixed ng flag gives radio 2 the band 2400.
		assertEquals("1=2400|5000;2=2400;", bands(old));
		FeatureGetObject statusOnly = FeatureGetUtils.createFeatureGetObject(DeviceUtilsTest.message("x",
				"{\"version\":2,\"feature\":{\"mvpn\":{\"status\":1}}}"));
		// An mvpn block with a status but no licence gives -1 as the MVPN limit.
		assertEquals(-1, FeatureGetUtils.getMaxMvpnSupport(statusOnly));

		DeviceFeatures stored = new DeviceFeatures();
		// A stored record holds the whole message, type and data, as JSON text; the iana id and
		// serial come from the arguments instead.
		stored.setFeatureList("{\"type\":\"PIPE_INFO_TYPE_FEATURE_GET\",\"data\":" + V2 + "}");
		FeatureGetObject fromDb = FeatureGetUtils.createFeatureGetObject(9, "G", stored);
		assertEquals("G", fromDb.getSn());
		assertEquals("1=2400;2=2400|5000;", bands(fromDb));
		assertEquals(4, FeatureGetUtils.getMaxMvpnSupport(fromDb));

		// The GPS check takes a version number: with 3 only a boolean true counts, while with 2
		// the string "yes" counts as well.
		assertTrue(FeatureGetUtils.isGPSFeatureSupport("{\"gps\":true}", 3));
		assertFalse(FeatureGetUtils.isGPSFeatureSupport("{\"gps\":\"yes\"}", 3));
		assertTrue(FeatureGetUtils.isGPSFeatureSupport("{\"gps\":\"yes\"}", 2));
		Products product = new Products();
		product.setEndpointSupport(false);
		product.setHubSupport(true);
		// With no stored features, PepVPN support follows the product, here true through hub
		// support; with no product, the stored V2 record is enough.
		assertTrue(FeatureGetUtils.isPepvpnFeatureSupport(null, product));
		assertTrue(FeatureGetUtils.isPepvpnFeatureSupport(stored, null));
		stored.setFeatureList("{\"mvpn_bonding\":1}");
		// When both are given, this stored list of only {"mvpn_bonding":1} together with this
		// product gives false.
		assertFalse(FeatureGetUtils.isPepvpnFeatureSupport(stored, product));

		String orgId = TestDb.newOrg();
		String sn = "J4-" + System.nanoTime();
		Devices dev = DeviceUtilsTest.newDevice(orgId, 1, sn);
		Devices other = DeviceUtilsTest.newDevice(orgId, 1, sn + "b");
		TestDb.exec(new PropertyService<TestDb>(TestDb.class).getString("DB_NAME_ic2core"),
				"insert into sns_organizations values (7, '" + sn + "', '" + orgId + "'), (7, '" + sn + "b', '" + orgId + "')");
		TestDb.exec("peplink_organization_" + orgId, "insert into device_features (device_id, feature_list) values ("
				+ dev.getId() + ", '{\"data\":" + V2 + "}')");
		// With nothing cached, the features load from the device_features row, the object's sid is
		// set to "LoadFromDb", and it is cached so the next call returns the same object.
		FeatureGetObject loaded = FeatureGetUtils.getFeatureGetObject(7, sn);
		assertEquals("LoadFromDb", loaded.getSid());
		assertEquals(8, FeatureGetUtils.getMaxSsidSupport(loaded));
		assertSame(loaded, FeatureGetUtils.getFeatureGetObject(7, sn));
		// The second device has no stored record, so null comes back and exactly one FEATURE_GET
		// command, followed by a non-blank field and the serial, is sent to it.
		assertNull(FeatureGetUtils.getFeatureGetObject(7, sn + "b"));
		List<String> sent = ACService.getSentCommands(7, other.getSn());
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).matches("PIPE_INFO_TYPE_FEATURE_GET \\S+ " + other.getSn()));
	}
}

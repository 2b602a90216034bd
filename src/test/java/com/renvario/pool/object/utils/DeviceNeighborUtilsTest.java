/*
 * Round-trips a device's neighbour list through the pool cache. A parsed device JSON message fills
 * it, the list is read back both as Neighbor objects and as the JSON model, replaced with a
 * sub-list, and evicted. The serial uses nanoTime so each run gets a fresh cache key.
 */
package com.renvario.pool.object.utils;

import static org.junit.Assert.*;

import com.renvario.ac.json.model.Json_DeviceNeighborList;
import com.renvario.control.json.util.JsonUtils;
import com.renvario.pool.object.DevNeighborListObject;
import com.renvario.pool.object.DevNeighborListObject.Neighbor;

import java.util.List;

import org.junit.Test;

public class DeviceNeighborUtilsTest {

	/** A device's neighbour list updated from its JSON, read back both ways, replaced and removed. */
	@Test
	public void updatesReadsAndRemovesNeighbors() {
		String sn = "J5-" + System.nanoTime();
		Json_DeviceNeighborList json = JsonUtils.fromJson("{\"neighbor\":[{\"mac\":\"00:11\",\"channel\":6,\"signal\":-40,"
				+ "\"ssid_hex\":\"41\",\"security\":\"wpa2\",\"status\":\"up\",\"last\":5},{\"mac\":\"00:22\"}]}", Json_DeviceNeighborList.class);
		assertTrue(DeviceNeighborUtils.updateDevNeighborListByJsonDeviceNeighborList(7, sn, json));
		List<Neighbor> list = DeviceNeighborUtils.getDevNeighborList(7, sn);
		assertEquals(2, list.size());
		// Signal and ssid_hex are copied as given from the first JSON entry; the second entry
		// carries only a MAC.
		assertEquals(Integer.valueOf(-40), list.get(0).getSignal());
		assertEquals("41", list.get(0).getSsid_hex());
		assertEquals("00:22", DeviceNeighborUtils.getJsonDeviceNeighborList(7, sn).getNeighbor_list().get(1).getMac());

		// Replacing with a one-element sub-list leaves only the second neighbour.
		assertTrue(DeviceNeighborUtils.updateDevNeighborList(7, sn, list.subList(1, 2)));
		assertEquals(1, DeviceNeighborUtils.getDevNeighborList(7, sn).size());

		assertTrue(DeviceNeighborUtils.removeDevNeighborListObjectFromCache(new DevNeighborListObject(7, sn)));
		assertNull(DeviceNeighborUtils.getDevNeighborList(7, sn));
		// After eviction the Neighbor list is null, while the JSON view returns an empty neighbour
		// list instead of null.
		assertEquals(0, DeviceNeighborUtils.getJsonDeviceNeighborList(7, sn).getNeighbor_list().size());
	}
}

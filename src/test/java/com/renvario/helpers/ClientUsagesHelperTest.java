/*
 * Seeds the pool cache with a device's station list and station usage objects, both keyed by
 * device id 101 and serial, then builds a ClientUsagesHelper for that key and network 5 to read
 * them back. Clearing the usage list through the helper writes the emptied object back to the
 * cache, so both a direct cache read and a fresh helper see no stations.
 */
package com.renvario.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.renvario.ac.util.ACUtil;
import com.renvario.pool.object.StationListObject;
import com.renvario.pool.object.StationUsageObject;

import org.junit.Test;

public class ClientUsagesHelperTest {

	@Test
	public void cachedStationsAreFoundByIpAndTheirUsagesClearedInTheCache() throws Exception {
		StationListObject list = new Gson().fromJson("{device_id: 7, station_list: [{ip: '10.0.0.1', mac: 'aa'}, {ip: '10.0.0.2', mac: 'bb'}]}", StationListObject.class);
		list.setKey(101, "SN-HELPER");
		list.setCreateTime(1405000000123L);
		// The key is set before caching because the object is stored under its own key; the later
		// read builds the same key from the usage object.
		ACUtil.cachePoolObjectBySn(list, StationListObject.class);
		StationUsageObject usage = new Gson().fromJson("{station_list: [{}, {}]}", StationUsageObject.class);
		usage.setKey(101, "SN-HELPER");
		ACUtil.cachePoolObjectBySn(usage, StationUsageObject.class);

		ClientUsagesHelper helper = new ClientUsagesHelper(101, "SN-HELPER", 5);
		assertEquals("bb", helper.getStationListItem("10.0.0.2").getMac());
		assertNull(helper.getStationListItem("10.0.0.3"));
		// Building the helper stamps the cached station list with the helper's network id, 5.
		assertEquals(Integer.valueOf(5), list.getNetwork_id());
		// A createTime of 1405000000123 ms becomes 1405000000 seconds, with the trailing 123 ms
		// dropped.
		assertEquals(Integer.valueOf(1405000000), list.getTimestamp()); // a missing timestamp comes from createTime
		assertEquals(2, helper.getStationUsageList().size());

		helper.clearStationListFromStationUsageObjectAndUpdateCache();
		StationUsageObject cached = ACUtil.getPoolObjectBySn(usage, StationUsageObject.class);
		assertEquals(0, cached.getStation_list().size());
		assertEquals(0, new ClientUsagesHelper(101, "SN-HELPER", 5).getStationUsageList().size());
	}
}

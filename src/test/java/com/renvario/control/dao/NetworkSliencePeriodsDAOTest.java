/*
 * Checks that deleteByNetworkId removes only the given network's silence periods and returns how
 * many went: 1 the first time, 0 on repeat. The other network's row keeps its device tags and a
 * target type string that maps back onto the TARGET_TYPE enum.
 */
package com.renvario.control.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvario.TestDb;
import com.renvario.control.entity.NetworkSilencePeriods;

import org.junit.Test;

public class NetworkSliencePeriodsDAOTest {

	@Test
	public void deleteByNetworkId() throws Exception {
		String orgId = TestDb.newOrg();
		TestDb.exec("peplink_organization_" + orgId, "insert into network_silence_periods (network_id, target_type, start, end, device_tags)"
				+ " values (1, 'all_devices', '2014-07-10T22:00:00.000Z', '2014-07-10T06:00:00.000Z', null), (2, 'device_tags', null, null, 'a b')");
		NetworkSliencePeriodsDAO dao = new NetworkSliencePeriodsDAO(orgId);
		assertEquals(Integer.valueOf(1), dao.deleteByNetworkId(1));
		// Ids 1 and 2 follow insert order in the fresh database.
		assertNull(dao.findById(1));
		NetworkSilencePeriods kept = dao.findById(2);
		assertEquals("a b", kept.getDeviceTags());
		assertEquals(NetworkSilencePeriods.TARGET_TYPE.device_tags, NetworkSilencePeriods.TARGET_TYPE.valueOf(kept.getTargetType()));
		assertEquals(Integer.valueOf(0), dao.deleteByNetworkId(1));
	}
}

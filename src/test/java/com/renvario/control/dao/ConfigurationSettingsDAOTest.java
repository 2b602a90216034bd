/*
 * Looks up configuration_settings rows by network and device pair, giving null when the pair is
 * absent (device 5 exists only in network 1). It also lists a network's rows ordered by device id
 * ascending: 2 comes before 5 although 5 was inserted first.
 */
package com.renvario.control.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvario.TestDb;
import com.renvario.control.entity.ConfigurationSettings;

import java.util.List;

import org.junit.Test;

public class ConfigurationSettingsDAOTest {

	@Test
	public void lookups() throws Exception {
		String orgId = TestDb.newOrg();
		TestDb.exec("peplink_organization_" + orgId, "insert into configuration_settings (network_id, device_id) values (1, 5), (1, 2), (3, 2)");
		ConfigurationSettingsDAO dao = new ConfigurationSettingsDAO(orgId);
		ConfigurationSettings cs = dao.getConfigSettingsLstByNetworkIdNDeviceId(3, 2);
		assertEquals(Integer.valueOf(3), cs.getId().getNetworkId());
		assertEquals(Integer.valueOf(2), cs.getId().getDeviceId());
		assertNull(dao.getConfigSettingsLstByNetworkIdNDeviceId(3, 5));
		List<ConfigurationSettings> list = dao.getConfigSettingsLstFromNetwork(1);
		assertEquals(2, list.size());
		assertEquals(Integer.valueOf(2), list.get(0).getId().getDeviceId());
		assertEquals(Integer.valueOf(5), list.get(1).getId().getDeviceId());
	}
}

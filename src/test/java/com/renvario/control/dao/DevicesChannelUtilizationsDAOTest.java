/*
 * Round-trips a channel utilization row. Saving assigns the id to the passed entity, update
 * overwrites the stored utilization, and deleting it as an array leaves findById returning null.
 */
package com.renvario.control.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.renvario.TestDb;
import com.renvario.control.entity.report.DevicesChannelUtilizations;

import org.junit.Test;

public class DevicesChannelUtilizationsDAOTest {

	@Test
	public void saveFindUpdateDelete() throws Exception {
		DevicesChannelUtilizationsDAO dao = new DevicesChannelUtilizationsDAO(TestDb.newOrg());
		DevicesChannelUtilizations u = new DevicesChannelUtilizations();
		u.setDeviceId(7);
		u.setChannel(11);
		u.setUtilization(0.25f);
		u.setUnixtime(1400000000);
		dao.save(u);
		assertNotNull(u.getId());
		assertEquals(Integer.valueOf(11), dao.findById(u.getId()).getChannel());
		u.setUtilization(0.5f);
		dao.update(u);
		assertEquals(0.5f, dao.findById(u.getId()).getUtilization(), 0.0001f);
		dao.delete(new DevicesChannelUtilizations[] { u });
		assertNull(dao.findById(u.getId()));
	}
}

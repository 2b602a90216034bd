package com.renvario.control.dao;

import static org.junit.Assert.*;

import com.renvario.TestDb;
import com.renvario.control.entity.DeviceUpdates;

import java.util.Arrays;

import org.junit.Test;

public class DeviceUpdatesDAOTest {

	@Test
	public void tracksConfigPushes() throws Exception {
		String org = TestDb.newOrg();
		String db = "peplink_organization_" + org;
		TestDb.exec(db, "insert into devices (id, network_id, active) values (1, 10, 1), (2, 10, 1), (3, 20, 1), (4, 20, 0)");
		DeviceUpdatesDAO dao = new DeviceUpdatesDAO(org);

		// queue for devices: 0 -> 1 -> 2, then held at 2; text with quote and backslash kept as is
		assertEquals(2, dao.incrementConfUpdateForDevLst(Arrays.asList(1, 2), "s1", "it's a\\b"));
		assertEquals(2, dao.incrementConfUpdateForDevLst(Arrays.asList(1, 2), "s1", "it's a\\b"));
		assertEquals(0, dao.incrementConfUpdateForDevLst(Arrays.asList(1, 2), "s1", "again"));
		assertEquals(2, dao.findById(1).getConfUpdate());
		assertEquals("again", dao.findById(1).getReason());
		assertTrue(dao.isUpdating(1));
		assertFalse(dao.isUpdating(3));

		// queue for a network (inactive devices too), sid generated when not given
		assertEquals(2, dao.incrementConfUpdateForNetwork(20, null, "net"));
		assertNotNull(dao.findById(3).getSid());
		assertEquals(1, dao.findById(4).getConfUpdate());
		// if-no-update leaves pending pushes alone; suppress clears
		assertEquals(0, dao.incrementConfUpdateForDevLstIfNoUpdate(Arrays.asList(1, 3), "s2", "nu"));
		assertEquals(1, dao.suppressConfUpdateForDevLst(Arrays.asList(3), "s3", "sup"));
		assertFalse(dao.isUpdating(3));
		assertEquals(1, dao.incrementConfUpdateForDevLstIfNoUpdate(Arrays.asList(3), "s2", "nu"));

		// a push without config: firstput set, lastput not yet
		assertEquals(1, dao.decrementConfUpdateForDev(3, "d1", null, false));
		DeviceUpdates u = dao.findById(3);
		assertEquals(0, u.getConfUpdate());
		assertNotNull(u.getFirstput());
		assertNull(u.getLastput());
		assertEquals(0, dao.decrementConfUpdateForDev(3, "d1", null, false));

		// retry form keeps sid, adds a retry and the error
		assertEquals(1, dao.incrementConfUpdateForDevLstIfNoUpdate(Arrays.asList(3), "s9", "retry", "boom", true));
		u = dao.findById(3);
		assertEquals(1, u.getRetry());
		assertEquals("s2", u.getSid());
		assertTrue(u.getError().endsWith(" boom"));

		// a push with config, done
		assertEquals(1, dao.decrementConfUpdateForDevWithConfig(3, null, null, "cfg", true));
		u = dao.findById(3);
		assertTrue(u.getConfig().endsWith("\ncfg"));
		assertNotNull(u.getFirstput());
		assertNotNull(u.getLastapply());
		assertNull(dao.getUnappliedConfig(3));
		assertEquals(2, dao.getUnappliedConfig(1).getConfUpdate());

		// no-ack retry: only device 2 was put long enough ago without being applied
		TestDb.exec(db, "update device_updates set conf_update=0, retry=0, firstput=now() - interval 10 minute, lastput=now() - interval 5 minute where device_id=2");
		assertEquals(1, dao.incrementNoAckConfRetryForNetwork(10));
		u = dao.findById(2);
		assertEquals(1, u.getConfUpdate());
		assertEquals(1, u.getRetry());
		assertTrue(u.getError().endsWith(" No Ack"));
		assertEquals(0, dao.incrementNoAckConfRetryForNetwork(10));

		// houseKeep drops idle rows of missing or inactive devices; pending ones of active devices need an update
		TestDb.exec(db, "update device_updates set conf_update=0 where device_id=4");
		TestDb.exec(db, "insert into device_updates (device_id, conf_update) values (99, 1)");
		assertTrue(dao.isRequireConfigUpdate());
		assertNull(dao.findById(4));
		assertNotNull(dao.findById(99));
		TestDb.exec(db, "update device_updates set retry=5 where device_id in (1, 2)");
		assertFalse(dao.isRequireConfigUpdate());
	}
}

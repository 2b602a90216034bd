/*
 * Covers DeviceUtils across the pool cache, a per-organisation database and the command channel:
 * per-device info objects with a bounded debug log, online and detail objects, status parsed from
 * device messages, the offline and warranty-expired handlers with their history rows and sent
 * commands, and device lookups by organisation, network and tag. Helpers save online devices with
 * iana id 7 and wrap a message type and JSON text in a QueryInfo.
 */
package com.renvario.pool.object.utils;

import static org.junit.Assert.*;

import com.renvario.TestDb;
import com.renvario.ac.ACService;
import com.renvario.ac.json.model.command.QueryInfo;
import com.renvario.ac.util.ACUtil;
import com.renvario.control.dao.DeviceOnlineHistoriesDAO;
import com.renvario.control.dao.DevicesDAO;
import com.renvario.control.entity.DeviceOnlineHistories;
import com.renvario.control.entity.Devices;
import com.renvario.pool.object.DevDetailObject;
import com.renvario.pool.object.DevInfoObject;
import com.renvario.pool.object.DevOfflineObject;
import com.renvario.pool.object.DevOnlineObject;
import com.renvario.pool.utils.PropertyService;

import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONObject;

import org.jboss.logging.Logger;
import org.junit.Test;

public class DeviceUtilsTest {

	private static final Logger log = Logger.getLogger(DeviceUtilsTest.class);

	static Devices newDevice(String orgId, Integer netId, String sn) throws Exception {
		Devices dev = new Devices();
		dev.setNetworkId(netId);
		dev.setIanaId(7);
		dev.setSn(sn);
		// Devices start ONLINE, so the handlers below see a change from ONLINE.
		dev.setOnline_status(Devices.ONLINE_STATUS.ONLINE.getDbValue());
		// The level config mixes case and spaces, and the wifi and MVPN checks still accept it.
		dev.setDev_level_cfg("MVPN| wlan ");
		new DevicesDAO(orgId).save(dev);
		return dev;
	}

	@SuppressWarnings("unchecked")
	static QueryInfo<Object> message(String type, String data) {
		QueryInfo<Object> info = new QueryInfo<Object>();
		info.setType(type);
		info.setData(JSONObject.fromObject(data));
		return info;
	}

	/** Device state in the cache. */
	@Test
	public void cachesDeviceStateAndTrimsDebugLog() throws Exception {
		String sn = "J1-" + System.nanoTime();
		// createDevInfoObjectIfNotExists returns a new object with a zero missing-online count but
		// does not cache it, so the following get is null.
		DevInfoObject fresh = DeviceUtils.createDevInfoObjectIfNotExists(7, sn);
		assertEquals(Integer.valueOf(0), fresh.getMissingOnlineObjectCount());
		assertNull(DeviceUtils.getDevInfoObject(7, sn));

		// Logging for a device with no cached info creates and caches one, which
		// createDevInfoObjectIfNotExists then returns instead of a new object.
		DeviceUtils.logDevInfoObject(7, sn, log, Logger.Level.INFO, "first");
		DevInfoObject cached = DeviceUtils.getDevInfoObject(7, sn);
		// Each entry reads "[time][localhost] message (thread)" and ends with a newline.
		assertTrue(cached.getDebugInfo().toString().matches("(?s)\\[.+\\]\\[localhost\\] first \\(.+\\)\n"));
		assertSame(cached, DeviceUtils.createDevInfoObjectIfNotExists(7, sn));

		// A 3100-character message overflows the debug log, so its head is cut and replaced by
		// "...", keeping the tail; the TRACE level does not stop it being recorded.
		char[] big = new char[3100];
		Arrays.fill(big, 'x');
		DeviceUtils.logDevInfoObject(cached, log, Logger.Level.TRACE, new String(big));
		DeviceUtils.logDevInfoObject(cached, log, Logger.Level.INFO, "last");
		String text = cached.getDebugInfo().toString();
		assertTrue(text.startsWith("...x"));
		assertTrue(text.endsWith(" last (" + Thread.currentThread().getName() + "-" + Thread.currentThread().getId() + ")\n"));
		// The first "[" at index 1001 shows that everything before the "last" entry is the kept
		// tail of the long entry behind the "..." prefix.
		assertEquals(1001, text.indexOf("[") );

		Devices dev = new Devices();
		dev.setIanaId(7);
		dev.setSn(sn);
		DevOnlineObject devO = new DevOnlineObject();
		devO.setKey(7, sn);
		// Online objects are stored under iana id and serial, and can be fetched by a Devices
		// carrying those two fields or by the pair directly.
		assertTrue(DeviceUtils.putOnlineObject(devO));
		assertSame(devO, DeviceUtils.getDevOnlineObject(dev));
		assertSame(devO, DeviceUtils.getDevOnlineObject(7, sn));
		// A detail object is not created on lookup: it is null until one is cached.
		assertNull(DeviceUtils.getDevDetailObject(dev));
		DevDetailObject detail = new DevDetailObject();
		detail.setKey(7, sn);
		ACUtil.cachePoolObjectBySn(detail, DevDetailObject.class);
		assertSame(detail, DeviceUtils.getDevDetailObject(dev));
		// putDevInfoObject refuses null and returns false.
		assertFalse(DeviceUtils.putDevInfoObject(null));
	}

	/** Device status from messages, and the offline and warranty-expired handlers. */
	@Test
	public void handlesDeviceStatus() throws Exception {
		String orgId = TestDb.newOrg();
		String sn = "J2-" + System.nanoTime();
		Devices dev = newDevice(orgId, 1, sn);
		QueryInfo<Object> info = message("online", "{\"iana_id\":7,\"sn\":\"" + sn + "\",\"sid\":\"s1\"}");
		// The online and offline objects are both parsed from the same message data's iana_id, sn
		// and sid.
		DevOnlineObject devO = DeviceUtils.getDevOnlineObjectFromQueryInfo(info);
		assertEquals(sn, devO.getSn());
		assertEquals("s1", devO.getSid());
		DevOfflineObject off = DeviceUtils.getDevOfflineObjectFromQueryInfo(info);
		assertEquals(Integer.valueOf(7), off.getIana_id());

		DeviceUtils.setDevOnlineObjectOnlineOrOfflineFromStatus(devO, Devices.ONLINE_STATUS.ONLINE);
		assertTrue(devO.isOnline());
		// Setting UNKNOWN records that status but keeps the online flag from the previous ONLINE
		// call; the Devices entity still reads its own ONLINE status.
		DeviceUtils.setDevOnlineObjectOnlineOrOfflineFromStatus(devO, Devices.ONLINE_STATUS.UNKNOWN);
		assertTrue(devO.isOnline());
		assertEquals(Devices.ONLINE_STATUS.UNKNOWN, devO.getStatus());
		assertEquals(Devices.ONLINE_STATUS.ONLINE, DeviceUtils.getDevOnlineStatus(dev));

		devO.setOrganization_id(orgId);
		devO.setDevice_id(dev.getId());
		// With organisation and device id set, the handler writes OFFLINE to the device row, as
		// re-reading it shows.
		DeviceUtils.OnlineStatusHandler(devO, Devices.ONLINE_STATUS.ONLINE, Devices.ONLINE_STATUS.OFFLINE);
		assertEquals(Devices.ONLINE_STATUS.OFFLINE, DeviceUtils.getDevOnlineStatus(new DevicesDAO(orgId).findById(dev.getId())));

		// Re-saving the original entity, whose status field is still ONLINE, puts the row back
		// before the warranty handler runs.
		new DevicesDAO(orgId).update(dev);
		devO.setStatus(Devices.ONLINE_STATUS.ONLINE);
		// The warranty-expired handler marks the online object offline, sets the row OFFLINE,
		// sends an OPMODE_NOREPORT command and then a disconnect carrying sid s1, notes the expiry
		// in the debug log and writes a history row.
		assertTrue(DeviceUtils.WarrantyExpiredHandler(devO));
		assertFalse(devO.isOnline());
		assertEquals(Devices.ONLINE_STATUS.OFFLINE, DeviceUtils.getDevOnlineStatus(new DevicesDAO(orgId).findById(dev.getId())));
		List<String> sent = ACService.getSentCommands(7, sn);
		assertEquals(2, sent.size());
		assertTrue(sent.get(0).startsWith("OPMODE_NOREPORT "));
		assertEquals("PIPE_INFO_TYPE_DEV_DISCONNECT s1", sent.get(1));
		assertTrue(DeviceUtils.getDevInfoObject(7, sn).getDebugInfo().toString().contains("has warranty expired"));
		// History id 1 is the warranty change from ONLINE to OFFLINE, and there is no id 2, so the
		// earlier OnlineStatusHandler call wrote no history row.
		DeviceOnlineHistories history = new DeviceOnlineHistoriesDAO(orgId).findById(1);
		assertEquals(dev.getId(), history.getDeviceId());
		assertEquals("ONLINE", history.getFromStatus());
		assertEquals("OFFLINE", history.getToStatus());
		assertEquals("warrantyexpired", history.getReason());
		assertNull(new DeviceOnlineHistoriesDAO(orgId).findById(2));
	}

	/** Device lookups through the organisation, network and tag caches. */
	@Test
	public void looksUpDevices() throws Exception {
		TestDb.shared();
		String orgId = TestDb.newOrg();
		String sn = "J3-" + System.nanoTime();
		Devices a = newDevice(orgId, 4, sn);
		Devices b = newDevice(orgId, 4, sn + "b");
		Devices c = newDevice(orgId, 5, sn + "c");
		Devices inactive = newDevice(orgId, 4, sn + "d");
		inactive.setActive(false);
		new DevicesDAO(orgId).update(inactive);
		// Maps iana 7 and the serial to the organisation in the core database's sns_organizations
		// table, which getOrgId reads; an unmapped serial gives null.
		TestDb.exec(new PropertyService<TestDb>(TestDb.class).getString("DB_NAME_ic2core"),
				"insert into sns_organizations values (7, '" + sn + "', '" + orgId + "')");
		assertEquals(orgId, DeviceUtils.getOrgId(7, sn));
		assertNull(DeviceUtils.getOrgId(7, sn + "x"));

		// Only active devices of network 4 are listed, a then b: c is in network 5 and d is
		// inactive.
		List<Devices> devLst = DeviceUtils.getDevLst(orgId, 4);
		assertEquals(Arrays.asList(a.getId(), b.getId()), DeviceUtils.getDevIdLstFromDevLst(devLst));
		assertEquals(sn + "b", devLst.get(1).getSn());

		String db = "peplink_organization_" + orgId;
		TestDb.exec(db, "insert into tags (id, name) values (1, 't1'), (2, 't2')");
		TestDb.exec(db, "insert into device_tags values (" + b.getId() + ", 1), (" + a.getId() + ", 2), (" + b.getId() + ", 2), (" + c.getId() + ", 1)");
		// Devices in network 4 carrying tag 1 or 2 come back once each, b before a, even though b
		// has both tags; c carries tag 1 but is in network 5.
		List<Devices> tagged = DeviceUtils.getDevicesListByTagsIdList(Arrays.asList(1, 2), 4, orgId);
		assertEquals(Arrays.asList(b.getId(), a.getId()), DeviceUtils.getDevIdLstFromDevLst(tagged));

		assertTrue(DeviceUtils.isDevLevelWifiEnabled(a));
		assertTrue(DeviceUtils.isDevLevelMvpnEnabled(a));
		// getDevLevelCfg puts WLAN before MVPN, joined by "|", and returns an empty string when
		// both are off.
		assertEquals("WLAN|MVPN", DeviceUtils.getDevLevelCfg(true, true));
		assertEquals("MVPN", DeviceUtils.getDevLevelCfg(false, true));
		assertEquals("", DeviceUtils.getDevLevelCfg(false, false));
	}
}

/*
 * Drives DeviceGpsRecordsMgr through save, update, saveOrUpdate, delete and findById. It then
 * reads the stored GPS points back through DeviceGpsRecordsDAO by start time, as the latest
 * location, as the last time and as a day's JSON reply. All times are relative to now.
 */
package com.renvario.services;

import static org.junit.Assert.*;

import com.renvario.TestDb;
import com.renvario.control.dao.DeviceGpsRecordsDAO;
import com.renvario.control.entity.report.DeviceGpsLocations;
import com.renvario.control.entity.report.DeviceGpsRecords;
import com.renvario.control.entity.report.DeviceGpsRecordsId;
import com.renvario.control.json.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class DeviceGpsRecordsMgrTest {

	/**
	 * Builds a record keyed (1, 5, from) whose location_data wraps the given point objects in a
	 * records array.
	 */
	private static DeviceGpsRecords rec(int from, int to, String points) {
		DeviceGpsRecords r = new DeviceGpsRecords();
		r.setId(new DeviceGpsRecordsId(1, 5, from));
		r.setLast_unixtime(to);
		r.setFirst_latitude(1f);
		r.setLocation_data("{\"records\":[" + points + "]}");
		return r;
	}

	@Test
	public void savesAndReadsLocations() throws Exception {
		String org = TestDb.newOrg();
		int now = (int) (System.currentTimeMillis() / 1000);
		DeviceGpsRecordsMgr mgr = new DeviceGpsRecordsMgr(org);
		DeviceGpsRecords old = rec(now - 3600, now - 1800, "{\"timestamp\":" + (now - 3600) + ",\"la\":1.5,\"lo\":2.5}");
		mgr.save(old);
		old.setLast_unixtime(now - 1700);
		mgr.update(old);
		assertEquals(now - 1700, mgr.findById(old.getId()).getLast_unixtime());
		DeviceGpsRecords gone = rec(now - 9000, now - 8000, "");
		mgr.saveOrUpdate(gone);
		mgr.delete(gone);
		assertNull(mgr.findById(gone.getId()));
		mgr.saveOrUpdate(rec(now - 600, now - 60, "{\"timestamp\":" + (now - 600) + ",\"la\":3.5,\"lo\":4.5,\"sp\":9,\"type\":2},"
				+ "{\"timestamp\":" + (now - 60) + ",\"la\":5.5}"));

		DeviceGpsRecordsDAO dao = new DeviceGpsRecordsDAO(org);
		Date start = new Date((now - 1200) * 1000L);
		// From now - 1200 only the two points of the newest record count, and the earliest comes
		// back first.
		List<DeviceGpsLocations> byDev = dao.getLocationsRecordsWithStarttime(5, start);
		assertEquals(2, byDev.size());
		assertEquals(now - 600, byDev.get(0).getId().getUnixtime().intValue());
		assertEquals(2, dao.getLocationsRecordsWithStarttime(1, 5, start).size());
		// The three-argument form also filters on its first argument, so 2 finds nothing; starting
		// at now - 7200 adds the point at now - 3600.
		assertEquals(0, dao.getLocationsRecordsWithStarttime(2, 5, start).size());
		assertEquals(3, dao.getLocationsRecordsWithStarttime(1, 5, new Date((now - 7200) * 1000L)).size());
		// With a null start, the first result is the newest point.
		assertEquals(now - 60, dao.getLocationsRecordsWithStarttime(5, null).get(0).getId().getUnixtime().intValue());
		// The expected latest is the now - 600 point, not the now - 60 one, which has only a
		// latitude.
		DeviceGpsLocations latest = dao.getLatestNotNullLocation(5);
		assertEquals(3.5f, latest.getLatitude(), 0f);
		assertEquals(4.5f, latest.getLongitude(), 0f);
		assertEquals(now - 60, dao.getLastUnixTime(5).intValue());

		DateUtils.loadTimeZones();
		// The expected ts strings are formatted in Pacific/Honolulu for timezone argument "3". sp
		// 9 prints as 9.0, type appears as cp, and absent fields are left out.
		String json = dao.getLocationsAllTheDayToJson(5, now - 1200, now, "OK", "c1", "s1", "3");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Pacific/Honolulu"));
		assertEquals("{\"resp_code\":\"OK\",\"caller_ref\":\"c1\",\"server_ref\":\"s1\",\"data\":[{\"la\":3.5,\"lo\":4.5,\"sp\":9.0,\"cp\":2,\"ts\":\""
				+ f.format(new Date((now - 600) * 1000L)) + "\"},{\"la\":5.5,\"ts\":\"" + f.format(new Date((now - 60) * 1000L)) + "\"}]}", json);
		assertEquals("", dao.getLocationsAllTheDayToJson(5, 0, now, "OK", "c1", "s1", "3")); // no range, no reply body
		try {
			// A non-numeric timezone argument throws NumberFormatException.
			dao.getLocationsAllTheDayToJson(5, now - 1200, now, "OK", "c1", "s1", "x");
			fail("a bad timezone gave a reply");
		} catch (NumberFormatException e) {
		}
	}
}

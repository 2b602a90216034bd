/*
 * Exercises captive portal activity storage on a fresh organisation database: saving through
 * CaptivePortalUtils, lookup by SSID, criteria search and the daily usage rollup. activity()
 * builds an entity whose MAC is derived from its cp id.
 */
package com.renvario.control.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvario.TestDb;
import com.renvario.control.dao.criteria.CaptivePortalActivitiesCriteria;
import com.renvario.control.entity.CaptivePortalActivity;
import com.renvario.control.entity.CaptivePortalDailyUsage;
import com.renvario.pool.object.utils.CaptivePortalUtils;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class CaptivePortalActivitiesDAOTest {

	/**
	 * The MAC ends in "0" plus cpId, so cp 1 gives aa-bb-cc-dd-ee-01.
	 */
	public static CaptivePortalActivity activity(String type, int cpId, String ssid, String user, long bandwidth, long time, Date at) {
		CaptivePortalActivity a = new CaptivePortalActivity();
		a.setActivityType(type);
		a.setCpId(cpId);
		a.setSsid(ssid);
		a.setUsername(user);
		a.setClientMac("aa-bb-cc-dd-ee-0" + cpId);
		a.setBandwidthUsed(bandwidth);
		a.setTimeUsed(time);
		a.setCreatedAt(at);
		return a;
	}

	@Test
	public void activitiesAreSavedAndFoundBySsidAndByCriteria() throws Exception {
		String orgId = TestDb.newOrg();
		long t = 1404950400000L; // 2014-07-10 00:00 UTC
		CaptivePortalActivity a = activity("disconnect", 1, "Guest", "bob", 100, 60, new Date(t));
		assertTrue(CaptivePortalUtils.saveCaptivePortalActivity(a, orgId));
		// Saving writes the generated id back onto the passed entity.
		assertTrue(a.getId() > 0);
		assertTrue(CaptivePortalUtils.saveCaptivePortalActivity(activity("disconnect", 1, "Guest", "amy", 500, 30, new Date(t + 3600000)), orgId));
		assertTrue(CaptivePortalUtils.saveCaptivePortalActivity(activity("connect", 2, "Staff", "bob", 0, 0, new Date(t)), orgId));

		List<CaptivePortalActivity> bySsid = CaptivePortalUtils.getCaptivePortalActivityListFromDb("Guest", orgId);
		assertEquals(2, bySsid.size());
		// A null SSID yields null rather than an empty list.
		assertNull(new CaptivePortalActivitiesDAO(orgId).getCaptivePortalActivities((String) null));

		CaptivePortalActivitiesCriteria c = new CaptivePortalActivitiesCriteria();
		c.setCpId(1);
		c.setBandwidthUsedOverOrEqual(100L);
		c.setBandwidthUsedLessThanOrEqual(500L);
		// cp 1 with bandwidth from 100 to 500, both ends inclusive, matches bob (100) and amy
		// (500); the Staff row belongs to cp 2.
		List<CaptivePortalActivity> found = new CaptivePortalActivitiesDAO(orgId, true).getCaptivePortalActivities(c);
		assertEquals(2, found.size());
		assertEquals("amy", found.get(0).getUsername()); // newest first
		// The upper bound at t keeps bob's row at exactly t and drops amy's at t plus one hour, so
		// the bound includes equal times.
		c.setCreateAtTo(new Date(t));
		found = new CaptivePortalActivitiesDAO(orgId, true).getCaptivePortalActivities(c);
		assertEquals(1, found.size());
		assertEquals("bob", found.get(0).getUsername());
		assertEquals(Long.valueOf(60), found.get(0).getTimeUsed());

		// The daily rollup for network 1 needs a captive_portals row with id 1 on that network.
		TestDb.exec("peplink_organization_" + orgId, "insert into captive_portals (id, network_id, mode, template_id) values (1, 1, 'guest', 't')");
		List<CaptivePortalDailyUsage> daily = new CaptivePortalActivitiesDAO(orgId).generateCaptivePortalDailyUsagesList(ClientUsagesDAOTest.utc(2014, 7, 9),
				ClientUsagesDAOTest.utc(2014, 7, 11), 1);
		assertEquals(1, daily.size()); // bob's and amy's sessions of the same day in one row
		// 100 + 500 = 600; the cp 2 row has no portal on network 1 and adds nothing.
		assertEquals(600, daily.get(0).getBandwidthUsed().intValue());
		assertEquals(Integer.valueOf(2), daily.get(0).getSessionCount());
	}
}

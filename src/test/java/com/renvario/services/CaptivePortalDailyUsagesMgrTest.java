/*
 * Checks that the daily captive-portal consolidation writes one usage row per portal and day, and
 * that a rerun over the same range updates those rows in place. orgWithActivities builds a
 * two-portal fixture with activities, which the per-user test reuses along with save and utc.
 */
package com.renvario.services;

import static com.renvario.control.dao.CaptivePortalActivitiesDAOTest.activity;
import static org.junit.Assert.assertEquals;

import com.peplink.api.db.DBConnection;
import com.peplink.api.db.util.DBUtil;
import com.renvario.TestDb;
import com.renvario.control.dao.CaptivePortalDailyUsagesDAO;
import com.renvario.control.dao.criteria.CaptivePortalDailyUsagesCriteria;
import com.renvario.control.entity.CaptivePortal;
import com.renvario.control.entity.CaptivePortalDailyUsage;
import com.renvario.control.json.util.DateUtils;
import com.renvario.pool.object.utils.CaptivePortalUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class CaptivePortalDailyUsagesMgrTest {

	static final long DAY = 1404950400000L; // 2014-07-10 00:00 UTC
	static final long H = 3600000L;

	/** Network 1 (Asia/Taipei) with portal 1 of group g1, network 2 (America/Los_Angeles) with portal 2 of g2, and their activities. */
	static String orgWithActivities() throws Exception {
		DateUtils.loadTimeZones();
		String orgId = TestDb.newOrg();
		TestDb.exec("peplink_organization_" + orgId, "insert into networks (id, timezone) values (1, '42'), (2, '5')");
		DBConnection c = DBUtil.getInstance().getConnection(false, orgId, false);
		for (int n = 1; n <= 2; n++) {
			CaptivePortal cp = new CaptivePortal();
			cp.setNetworkId(n);
			cp.setAccessMode(CaptivePortal.GUEST);
			cp.setTemplateId("t");
			cp.setUserGroupId("g" + n);
			// Each portal must get the id equal to its network number, because the activities and
			// assertions below refer to portals 1 and 2.
			c.save(cp);
			assertEquals(n, cp.getId());
		}
		c.close();
		save(orgId, activity("disconnect", 1, "Guest", "bob", 100, 60, new Date(DAY + 10 * H)));
		save(orgId, activity("disconnect", 1, "Guest", "bob", 200, 30, new Date(DAY + 12 * H)));
		save(orgId, activity("disconnect", 1, "Guest", "amy", 50, 10, new Date(DAY + 13 * H)));
		// This connect activity has large figures, and the expected sums show it is not counted.
		save(orgId, activity("connect", 1, "Guest", "bob", 999, 999, new Date(DAY + 11 * H)));
		// A disconnect with zero bandwidth; the expected portal-1 row leaves it out of bandwidth,
		// time and session count.
		save(orgId, activity("disconnect", 1, "Guest", "bob", 0, 10, new Date(DAY + 14 * H)));
		// Twenty-five hours after DAY, past the consolidated range, so it falls on the next day.
		save(orgId, activity("disconnect", 1, "Guest", "bob", 700, 70, new Date(DAY + 25 * H)));
		save(orgId, activity("disconnect", 2, "Lobby", "bob", 40, 5, new Date(DAY + 10 * H)));
		return orgId;
	}

	static void save(String orgId, com.renvario.control.entity.CaptivePortalActivity a) {
		CaptivePortalUtils.saveCaptivePortalActivity(a, orgId);
	}

	static Calendar utc(long millis) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(millis);
		return cal;
	}

	static String row(CaptivePortalDailyUsage u) {
		return u.getCpId() + String.format(" %tF ", u.getReportDate()) + u.getBandwidthUsed() + " " + u.getTimeUsed() + " " + u.getSessionCount();
	}

	@Test
	public void oneRowPerPortalAndDayAndARerunUpdatesIt() throws Exception {
		String orgId = orgWithActivities();
		CaptivePortalDailyUsagesMgr mgr = new CaptivePortalDailyUsagesMgr(orgId);
		// The range runs from DAY to one second before the next day, and the result 2 is one row
		// per portal.
		assertEquals(2, mgr.doCaptivePortalDailyUsagesConsolidation(utc(DAY), utc(DAY + 24 * H - 1000)));
		CaptivePortalDailyUsage cp1 = mgr.getCaptivePortalDailyUsageReportByDateAndCpId(new Date(DAY + 15 * H), 1);
		// Portal 1 sums the three counted disconnects: bandwidth 100 + 200 + 50 = 350, time 60 +
		// 30 + 10 = 100, three sessions.
		assertEquals("1 2014-07-10 350 100 3", row(cp1));
		assertEquals("2 2014-07-10 40 5 1", row(mgr.getCaptivePortalDailyUsageReportByDateAndCpId(new Date(DAY), 2)));

		save(orgId, activity("disconnect", 1, "Guest", "amy", 10, 1, new Date(DAY + 15 * H)));
		// A rerun after one more activity still reports 2 and the table still holds two rows, so
		// the row was updated: 350 + 10 = 360, 100 + 1 = 101, 4 sessions, same id.
		assertEquals(2, mgr.doCaptivePortalDailyUsagesConsolidation(utc(DAY), utc(DAY + 24 * H - 1000)));
		List<CaptivePortalDailyUsage> all = new CaptivePortalDailyUsagesDAO(orgId).getCaptivePortalDailyUsageReport(new CaptivePortalDailyUsagesCriteria());
		assertEquals(2, all.size());
		CaptivePortalDailyUsage again = mgr.getCaptivePortalDailyUsageReportListByDateAndCpId(new Date(DAY), new Date(DAY + 24 * H - 1000), 1).get(0);
		assertEquals(cp1.getId(), again.getId());
		assertEquals("1 2014-07-10 360 101 4", row(again));
	}
}

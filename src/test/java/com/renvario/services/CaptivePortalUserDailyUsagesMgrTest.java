/*
 * Checks the per-user daily consolidation of captive-portal activity, using the fixture of
 * CaptivePortalDailyUsagesMgrTest. It expects one row per portal, username and user group for the
 * day, updated in place by a rerun. A second case blanks portal 1's user group and expects each
 * user to keep a separate row.
 */
package com.renvario.services;

import static com.renvario.control.dao.CaptivePortalActivitiesDAOTest.activity;
import static com.renvario.services.CaptivePortalDailyUsagesMgrTest.DAY;
import static com.renvario.services.CaptivePortalDailyUsagesMgrTest.H;
import static com.renvario.services.CaptivePortalDailyUsagesMgrTest.save;
import static com.renvario.services.CaptivePortalDailyUsagesMgrTest.utc;
import static org.junit.Assert.assertEquals;

import com.renvario.TestDb;
import com.renvario.control.dao.CaptivePortalDailyUserUsagesDAO;
import com.renvario.control.dao.criteria.CaptivePortalDailyUserUsagesCriteria;
import com.renvario.control.entity.CaptivePortalDailyUserUsage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class CaptivePortalUserDailyUsagesMgrTest {

	/**
	 * Reads every daily user-usage row of the organization as a string and sorts the strings, so
	 * the comparison ignores the DAO's row order.
	 */
	static List<String> rows(String orgId) throws Exception {
		List<String> rows = new ArrayList<String>();
		for (CaptivePortalDailyUserUsage u : new CaptivePortalDailyUserUsagesDAO(orgId).getCaptivePortalDailyUserUsageList(new CaptivePortalDailyUserUsagesCriteria())) {
			rows.add(u.getCpId() + " " + u.getUsername() + " " + u.getUserGroupId() + String.format(" %tF ", u.getReportDate()) + u.getBandwidthUsed() + " "
					+ u.getTimeUsed() + " " + u.getSessionCount() + " " + u.getStatus());
		}
		Collections.sort(rows);
		return rows;
	}

	@Test
	public void oneRowPerPortalUserAndGroupAndARerunUpdatesIt() throws Exception {
		String orgId = CaptivePortalDailyUsagesMgrTest.orgWithActivities();
		CaptivePortalUserDailyUsagesMgr mgr = new CaptivePortalUserDailyUsagesMgr(orgId);
		// Three rows: amy and bob on portal 1, bob on portal 2. Bob's portal-1 row sums 100 + 200
		// bandwidth and 60 + 30 time, without the connect, zero-bandwidth or next-day activities.
		assertEquals(3, mgr.doCaptivePortalUserDailyUsagesConsolidation(utc(DAY), utc(DAY + 24 * H - 1000)));
		assertEquals("[1 amy g1 2014-07-10 50 10 1 true, 1 bob g1 2014-07-10 300 90 2 true, 2 bob g2 2014-07-10 40 5 1 true]", rows(orgId).toString());
		// A lookup at DAY plus five hours finds the day's row; its id is kept to check that the
		// rerun updates rather than inserts.
		Integer bobId = mgr.getCaptivePortalDailyUserUsageByDateAndCpIdAndUsernameAndUserGroupId(new Date(DAY + 5 * H), 1, "bob", "g1").getId();

		save(orgId, activity("disconnect", 1, "Guest", "bob", 10, 1, new Date(DAY + 15 * H)));
		assertEquals(3, mgr.doCaptivePortalUserDailyUsagesConsolidation(utc(DAY), utc(DAY + 24 * H - 1000)));
		// The added session lifts bob's portal-1 row to 310, 91 and 3 sessions; the other rows
		// stay unchanged.
		assertEquals("[1 amy g1 2014-07-10 50 10 1 true, 1 bob g1 2014-07-10 310 91 3 true, 2 bob g2 2014-07-10 40 5 1 true]", rows(orgId).toString());
		assertEquals(bobId, mgr.getCaptivePortalDailyUserUsageByDateAndCpIdAndUsernameAndUserGroupId(new Date(DAY), 1, "bob", "g1").getId());
	}

	@Test
	public void usersOfAPortalWithAnEmptyUserGroupKeepTheirOwnRows() throws Exception {
		String orgId = CaptivePortalDailyUsagesMgrTest.orgWithActivities();
		TestDb.exec("peplink_organization_" + orgId, "update captive_portals set user_group_id = '' where id = 1");
		assertEquals(3, new CaptivePortalUserDailyUsagesMgr(orgId).doCaptivePortalUserDailyUsagesConsolidation(utc(DAY), utc(DAY + 24 * H - 1000)));
		// With an empty group the group field prints as nothing, which leaves two spaces between
		// name and date.
		assertEquals("[1 amy  2014-07-10 50 10 1 true, 1 bob  2014-07-10 300 90 2 true, 2 bob g2 2014-07-10 40 5 1 true]", rows(orgId).toString());
	}
}

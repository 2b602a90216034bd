/*
 * Exercises the diagnostic-report manager in order: it places the command, saves six reports over
 * several days, lists one day, then runs the two pruning calls and checks what remains after each.
 */
package com.renvario.services;

import static org.junit.Assert.*;

import com.renvario.TestDb;
import com.renvario.ac.ACService;
import com.renvario.control.entity.support.DeviceDiagReport;
import com.renvario.utils.CalendarUtils;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class DeviceDiagnosticReportMgrTest {

	private static final long H = 3600000L;

	@Test
	public void placesSavesListsAndKeepsReports() throws Exception {
		TestDb.shared();
		// A nanoTime-based org id keeps rows from other runs in the shared database out of the
		// counts.
		String org = "o" + System.nanoTime();
		DeviceDiagnosticReportMgr mgr = new DeviceDiagnosticReportMgr();
		assertTrue(mgr.placeDiagReportCommand(7, org));
		assertTrue(ACService.getSentCommands(7, org).get(0).startsWith("PIPE_INFO_TYPE_DIAG_REPORT_PLB "));
		// A null first argument is refused.
		assertFalse(mgr.placeDiagReportCommand(null, org));

		long today = CalendarUtils.getMinHostCalendarToday().getTimeInMillis();
		// Three reports fall today (+1h, +2h, +3h), one yesterday (-20h), and two on earlier days.
		long[] at = { today + H, today + 3 * H, today + 2 * H, today - 20 * H, today - 70 * H, today - 120 * H };
		for (long t : at) {
			DeviceDiagReport r = new DeviceDiagReport();
			r.setOrgId(org);
			r.setIanaId(7);
			r.setSn("SN1");
			r.setReport("report " + t);
			r.setCreateDate(new Date(t));
			assertTrue(mgr.saveDeviceDiagReport(r));
		}
		Date now = new Date(today + H);
		assertEquals(3, mgr.getDeviceDiagReportList(org, 7, "SN1", new Date(today), new Date(today + 24 * H - 1)).size());

		// keeps the newest 2 of the day
		assertEquals(1, mgr.deleteNRecordsWithinADay(org, 7, "SN1", now, 2));
		// The deleted report is the oldest of the day, +1h, and the list comes back newest first.
		List<DeviceDiagReport> left = mgr.getDeviceDiagReportList(org, 7, "SN1", new Date(today), new Date(today + 24 * H - 1));
		assertEquals(2, left.size());
		assertEquals(today + 3 * H, left.get(0).getCreateDate().getTime());
		assertEquals(today + 2 * H, left.get(1).getCreateDate().getTime());

		// keeps the last 2 days that have reports (today and yesterday)
		assertEquals(new Date(today - 24 * H), mgr.getMinNConsequentDate(org, 7, "SN1", new Date(), 2));
		// Keeping two days with reports removes the -70h and -120h ones, leaving three.
		assertEquals(2, mgr.deleteNConsequentDaysBeforeRecord(org, 7, "SN1", 2));
		assertEquals(3, mgr.getDeviceDiagReportList(org, 7, "SN1", null, null).size());
	}
}

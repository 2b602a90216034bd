/*
 * Seeds hourly, daily and monthly WAN usage rows for one device in a fresh organisation database.
 * It then checks that WanBandwidthMgr lays them onto fixed chart slots: 24 hourly, 30 daily and 6
 * monthly. The helper usages asserts the shared pattern: slot 0 holds the newest row (up 5, down
 * 6), slot 1 has no row and stays null, and slot 2 holds the row two steps back (up 7). All times
 * are fixed epoch seconds and the network is set to UTC, so slot boundaries can be compared as
 * exact strings.
 */
package com.renvario.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvario.TestDb;
import com.renvario.control.entity.Devices;
import com.renvario.control.entity.Networks;
import com.renvario.control.json.JsonResponse;
import com.renvario.control.json.JsonResponse.ResponseCode;
import com.renvario.control.json.model.Json_Device_Timely_Usage;
import com.renvario.control.json.model.Json_Usage_Info;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class WanBandwidthMgrTest {

	/**
	 * The "now" used below is half an hour after this, so the current hour slot starts here.
	 */
	static final int HOUR = 1405000800; // 2014-07-10 14:00:00 UTC
	/**
	 * The same column list serves all three usage tables.
	 */
	static final String COLS = " (network_id, device_id, wan_id, wan_name, tx, rx, datetime, unixtime) values ";

	/**
	 * Builds one values tuple for network 1 and device 10; rx is always tx + 1, so tx 5 gives the
	 * down value 6 asserted below. The time fills both datetime, through from_unixtime, and
	 * unixtime.
	 */
	static String row(int wan, float tx, int unixtime) {
		return "(1, 10, " + wan + ", 'WAN" + wan + "', " + tx + ", " + (tx + 1) + ", from_unixtime(" + unixtime + "), " + unixtime + ")";
	}

	static List<Json_Usage_Info> usages(JsonResponse<Json_Device_Timely_Usage> response, int slots) {
		assertEquals(ResponseCode.SUCCESS, response.getResp_code());
		List<Json_Usage_Info> usages = response.getData().getUsages();
		assertEquals(slots, usages.size());
		assertEquals(Float.valueOf(5), usages.get(0).getUp());
		assertEquals(Float.valueOf(6), usages.get(0).getDown());
		assertNull(usages.get(1).getUp()); // a gap stays empty
		assertNull(usages.get(1).getDown());
		assertEquals(Float.valueOf(7), usages.get(2).getUp());
		return usages;
	}

	@Test
	public void chartsHaveASlotPerHourDayAndMonthWithGapsLeftEmpty() throws Exception {
		DeviceSsidDailyUsagesMgrTest.loadTimeZones();
		String orgId = TestDb.newOrg(), db = "peplink_organization_" + orgId;
		int month = 1404172800, may = 1398902400; // 2014-07-01, 2014-05-01
		// Hourly rows: WAN1 at 14:00 (5) and at 12:00 (7), and WAN2 at 13:00 (70). Slot 1 is still
		// asserted empty, so WAN2's 70 must not appear in the usages list, while both WANs are
		// listed.
		TestDb.exec(db, "insert into device_usages" + COLS + row(1, 5, HOUR) + ", " + row(1, 7, HOUR - 7200) + ", " + row(2, 70, HOUR - 3600));
		// HOUR minus 14 hours is 2014-07-10 00:00, the start of today. The second row is two days
		// earlier, on 2014-07-08, so it lands in daily slot 2.
		TestDb.exec(db, "insert into daily_device_usages" + COLS + row(1, 5, HOUR - 14 * 3600) + ", " + row(1, 7, HOUR - 14 * 3600 - 2 * 86400));
		// July fills slot 0, June (slot 1) has no row, and May fills slot 2.
		TestDb.exec(db, "insert into device_monthly_usages" + COLS + row(1, 5, month) + ", " + row(1, 7, may));
		Devices device = new Devices();
		device.setId(10);
		device.setSn("SN");
		Networks network = new Networks();
		network.setId(1);
		network.setTimezone("19"); // UTC
		Calendar calin = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// Now is 14:30 UTC on 2014-07-10. The hourly call takes this calendar, while the daily and
		// monthly calls take the Date.
		calin.setTimeInMillis((HOUR + 1800) * 1000L);
		Date now = calin.getTime();

		JsonResponse<Json_Device_Timely_Usage> hourly = new JsonResponse<Json_Device_Timely_Usage>();
		assertTrue(new WanBandwidthMgr(orgId, 1, device, network).doHourlyJsonDeviceTimelyUsageResponse(calin, hourly));
		// Slot 1 starts one hour before the current hour slot.
		assertEquals("2014-07-10T13:00:00+0000", usages(hourly, 24).get(1).getFrom_date());
		assertEquals(2, hourly.getData().getWans().size());

		JsonResponse<Json_Device_Timely_Usage> daily = new JsonResponse<Json_Device_Timely_Usage>();
		assertTrue(new WanBandwidthMgr(orgId, 1, device, network).doDailyJsonDeviceTimelyUsageResponse(now, daily));
		// Slot 1 ends at the last second of the day before, July 9.
		assertEquals("2014-07-09T23:59:59+0000", usages(daily, 30).get(1).getTo_date());

		JsonResponse<Json_Device_Timely_Usage> monthly = new JsonResponse<Json_Device_Timely_Usage>();
		assertTrue(new WanBandwidthMgr(orgId, 1, device, network).doMonthlyJsonDeviceTimelyUsageResponse(now, monthly));
		// Monthly slots span whole calendar months, so slot 1 runs from the first to the last
		// second of June.
		assertEquals("2014-06-01T00:00:00+0000", usages(monthly, 6).get(1).getFrom_date());
		assertEquals("2014-06-30T23:59:59+0000", monthly.getData().getUsages().get(1).getTo_date());

		// device 11's newest record is from July of the year before, which is not this July
		TestDb.exec(db, "insert into device_monthly_usages" + COLS + row(1, 5, 1373846400).replace("(1, 10,", "(1, 11,"));
		device.setId(11);
		JsonResponse<Json_Device_Timely_Usage> lastYear = new JsonResponse<Json_Device_Timely_Usage>();
		assertTrue(new WanBandwidthMgr(orgId, 1, device, network).doMonthlyJsonDeviceTimelyUsageResponse(now, lastYear));
		// Slot 0 must stay empty: matching on the month alone would have put last July's 5 into
		// it.
		assertNull(lastYear.getData().getUsages().get(0).getUp());
		// Restored because the error case below reuses the same device object.
		device.setId(10);

		JsonResponse<Json_Device_Timely_Usage> broken = new JsonResponse<Json_Device_Timely_Usage>();
		// A database that does not exist makes the query fail; the method answers false and sets
		// INTERNAL_ERROR instead of throwing.
		assertFalse(new WanBandwidthMgr(orgId + "_missing", 1, device, network).doHourlyJsonDeviceTimelyUsageResponse(calin, broken));
		assertEquals(ResponseCode.INTERNAL_ERROR, broken.getResp_code());
	}
}

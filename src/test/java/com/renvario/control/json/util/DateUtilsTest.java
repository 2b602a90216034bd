/*
 * Checks the static DateUtils helpers: the numeric-id to time-zone table, which must be loaded
 * first, conversion from Unix seconds to a Date, shifting a date by a zone's offset, adding or
 * subtracting minutes or days from Unix seconds, and local versus UTC epoch seconds.
 */
package com.renvario.control.json.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void timeZoneIdsAndUtcHelpers() {
		// loadTimeZones fills the shared table that getTimezoneFromId and getTimezone read; an id
		// missing from it gives null.
		DateUtils.loadTimeZones();
		assertEquals("Asia/Shanghai", DateUtils.getTimezoneFromId(41));
		assertNull(DateUtils.getTimezoneFromId(9999));
		// every numeric id names a zone Java knows
		for (String id : DateUtils.getTimezone().stringPropertyNames()) {
			String zone = DateUtils.getTimezone().getProperty(id);
			// TimeZone.getTimeZone falls back to "GMT" for an id it does not know, so any entry
			// other than UTC that resolves to GMT is a zone Java cannot name.
			assertTrue(zone, zone.equals("UTC") || !TimeZone.getTimeZone(zone).getID().equals("GMT"));
		}
		// 2014-05-13 16:53:20 UTC, past the int range once in milliseconds
		Date date = DateUtils.convertUnixtime2Date(1400000000);
		assertEquals(1400000000000L, date.getTime());
		// Id "41" maps to Asia/Shanghai, eight hours ahead of UTC, so the shifted date is 8 ×
		// 3,600,000 = 28,800,000 ms later.
		assertEquals(1400000000000L + 8 * 3600000L, DateUtils.offsetFromUtcTimeZoneId(date, "41").getTime());
		// 1000 minus 5 minutes of 60 seconds is 700; the next line adds 2 days of 86,400 seconds
		// each.
		assertEquals(700, DateUtils.getUnixTimeByDifferent(1000, DateUtils.UNIX_TIME_UNIT_MINUTE, 5, DateUtils.UNIX_TIME_OPERATOR_SUBSTRACT));
		assertEquals(1000 + 2 * 86400, DateUtils.getUnixTimeByDifferent(1000, DateUtils.UNIX_TIME_UNIT_DAY, 2, DateUtils.UNIX_TIME_OPERATOR_ADD));
		int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
		// Local Unix time minus the default zone's current offset in seconds should equal UTC Unix
		// time, with one second allowed for the clock ticking between the two calls.
		assertTrue(Math.abs(DateUtils.getUnixtime() - offset - DateUtils.getUtcUnixtime()) <= 1);
		DateUtils.main(new String[0]);
	}
}

package com.renvario.utils;

import com.renvario.control.entity.Networks;
import com.renvario.control.json.util.DateUtils;
import com.renvario.services.criteria.Date2CalendarCriteria;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Calendar helpers for report ranges, unix timestamps and network local times.
 */
public class CalendarUtils {

	private static final String MYSQL_DATE_FORMAT = "yyyy-MM-dd";

	/** Seconds since the epoch of the given instant. */
	public static int changeDate2Unixtime(Date date) {
		return (int) (date.getTime() / 1000L);
	}

	/** The calendar's date as "yyyy-MM-dd", read in the calendar's own zone. */
	public static String convertCalendar2MySqlDateString(Calendar cal) {
		SimpleDateFormat sdf = new SimpleDateFormat(MYSQL_DATE_FORMAT);
		sdf.setTimeZone(cal.getTimeZone());
		return sdf.format(cal.getTime());
	}

	/**
	 * A calendar in the given zone holding the same wall-clock fields (date and time of day) as cal,
	 * e.g. 2014-07-10 00:00 UTC gives 2014-07-10 00:00 in tz.
	 */
	public static Calendar convertCalendar2TimeZoneCalendar(Calendar cal, TimeZone tz) {
		Calendar local = Calendar.getInstance(tz);
		local.clear();
		local.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
		local.set(Calendar.MILLISECOND, cal.get(Calendar.MILLISECOND));
		recomputeCalendar(local);
		return local;
	}

	/** Today 00:00:00.000 in the host's zone. */
	public static Calendar getMinHostCalendarToday() {
		Calendar cal = trimCalendar2Minimum(Calendar.getInstance());
		recomputeCalendar(cal);
		return cal;
	}

	/** The current time in a UTC calendar. */
	public static Calendar getUtcCalendarToday() {
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}

	/** The current time in a calendar of the network's zone (its timezone column is a numeric zone id). */
	public static Calendar getUtcCurrentCalendarByNetwork(Networks network) {
		return Calendar.getInstance(getNetworkTimeZone(network));
	}

	/** Today at the criteria's hour and minute (seconds 0) in the network's zone. */
	public static Calendar getUtcCalendarByNetwork(Networks network, Date2CalendarCriteria criteria) {
		Calendar cal = getUtcCurrentCalendarByNetwork(network);
		cal.set(Calendar.HOUR_OF_DAY, criteria.getHour());
		cal.set(Calendar.MINUTE, criteria.getMinute());
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		recomputeCalendar(cal);
		return cal;
	}

	private static TimeZone getNetworkTimeZone(Networks network) {
		return TimeZone.getTimeZone(DateUtils.getTimezoneFromId(Integer.valueOf(network.getTimezone())));
	}

	/** Forces the calendar to recompute its fields and time after set() calls. */
	public static Calendar recomputeCalendar(Calendar cal) {
		cal.getTimeInMillis();
		cal.get(Calendar.YEAR);
		return cal;
	}

	/** Sets 00:00:00.000 on the same calendar. */
	public static Calendar trimCalendar2Minimum(Calendar cal) {
		return DateUtils.trimCalendar2Minimum(cal);
	}

	/** Sets 23:59:59.999 on the same calendar. */
	public static Calendar trimCalendar2Maximum(Calendar cal) {
		return DateUtils.trimCalendar2Maximum(cal);
	}

	/** Sets minutes, seconds and milliseconds to zero, keeping the hour. */
	public static Calendar trimCalendar2HourMinimum(Calendar cal) {
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	public static Date trimDate2Minimum(Date date) {
		return DateUtils.trimDate2Minimum(date);
	}

	public static Date trimDate2Maximum(Date date) {
		return DateUtils.trimDate2Maximum(date);
	}
}

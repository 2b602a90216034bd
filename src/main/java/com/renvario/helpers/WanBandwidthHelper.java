package com.renvario.helpers;

import java.util.Calendar;
import java.util.Date;

/**
 * Unix-second arithmetic for the WAN bandwidth charts; the given calendars are left unchanged.
 */
public class WanBandwidthHelper {

	public static int convert2UnixTime(Date date) {
		return (int) (date.getTime() / 1000L);
	}

	/** The start of the calendar's hour, e.g. 10:37:12 gives 10:00:00. */
	public static int trimMinuteSecondAndConvert2UnixTime(Calendar cal) {
		Calendar c = (Calendar) cal.clone();
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return convert2UnixTime(c.getTime());
	}

	/** The same time one day earlier. */
	public static int calculateDateOneDayBeforeAndConvert2UnixTime(Calendar cal) {
		Calendar c = (Calendar) cal.clone();
		c.add(Calendar.DAY_OF_MONTH, -1);
		return convert2UnixTime(c.getTime());
	}
}

/*
 * Static helpers that convert between Unix seconds, Date and Calendar values, shift times by fixed
 * units, trim a day to its first or last millisecond, and move a Date between time zones by adding
 * offsets to its millisecond value. Two Properties tables are filled once by loadTimeZones from
 * files named by system properties. Until that load has run, getTimezoneFromId and
 * offsetFromUtcTimeZoneId see an empty table. The UTC helpers call offsetTimeZone with the JVM
 * default zone as the source, so their results depend on the host's default zone.
 */
package com.renvario.control.json.util;

import com.renvario.pool.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.jboss.logging.Logger;

public class DateUtils {

	public static final String UNIX_TIME_OPERATOR_ADD = "ADD";
	public static final String UNIX_TIME_OPERATOR_SUBSTRACT = "SUBSTRACT";
	public static final String UNIX_TIME_UNIT_SECOND = "SEC";
	public static final String UNIX_TIME_UNIT_MINUTE = "MIN";
	public static final String UNIX_TIME_UNIT_HOUR = "HR";
	public static final String UNIX_TIME_UNIT_DAY = "DAY";
	
	private static final Logger log = Logger.getLogger(DateUtils.class);
	
	private static final String generalDateTimeFormat = "yyyy-MM-dd HH:mm:ss";
	private static boolean isLoaded = false;
	/**
	 * Maps numeric zone ids, stored as string keys, to time zone id strings that
	 * offsetFromUtcTimeZoneId passes to TimeZone.
	 */
	private static Properties timezone = new Properties();
	private static Properties timezoneMappingMax2Ap = new Properties();

	public static String getCurrentDateTimeInUtcGeneralFormat() {
		// A new formatter is built per call because SimpleDateFormat holds mutable state and is
		// not safe to share between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(DateUtils.generalDateTimeFormat);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}
	
	public static Date convertUnixtime2Date(int unixTime) {
		// Widening to long before multiplying keeps the milliseconds exact; 1700000000 * 1000
		// would overflow int.
		return new Date(((long)unixTime) * 1000);
	}
	
	public static int getUnixTimeByDifferent(int unixtime, String unixTimeUnit, int diffValue, String unixTimeOperator) {
		int result = 0;
		int operator = 1;
		// Any operator string other than SUBSTRACT is treated as addition.
		if(unixTimeOperator.equals(UNIX_TIME_OPERATOR_SUBSTRACT))
			operator = -1;
		
		// An unknown unit matches no case and returns 0. Arithmetic stays in int, so a day shift
		// of 30 with SUBSTRACT from 1000000 gives 1000000 - 2592000 = -1592000.
		switch(unixTimeUnit) {
		case UNIX_TIME_UNIT_SECOND:
			result = unixtime + diffValue * operator;
			break;
		case UNIX_TIME_UNIT_MINUTE:
			result = unixtime + (diffValue * 60) * operator;
			break;
		case UNIX_TIME_UNIT_HOUR:
			result = unixtime + (diffValue * 60 * 60) * operator;
			break;
		case UNIX_TIME_UNIT_DAY:
			result = unixtime + (diffValue * 60 * 60 * 24) * operator;
			break;
		}
		return result;
	}

    public static Properties getTimezone() {
        return timezone;
    }

    public static Properties getTimezoneMappingMax2Ap() {
        return timezoneMappingMax2Ap;
    }
    
    /**
     * Seconds timestamp.<br>
     * The actual unix timestamp is <code>System.currentTimeMillis() / 1000L</code>.
     * @return Seconds timestamp.
     */
    public static int getUnixtime() {
    	return (int) (System.currentTimeMillis() / 1000L);
    }
    
    /**
     * Uses the calendar's absolute instant, so the calendar's time zone does not change the
     * result.
     */
    public static int getUnixtime(Calendar calendar) {
    	return (int) (calendar.getTimeInMillis() / 1000L);
    	
    }
    
    public static Date trimDate2Minimum(Date date){
    	// The calendar takes the default time zone, so the trimmed day boundary is midnight in
    	// that zone.
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
    	
    	return trimCalendar2Minimum(cal).getTime();
    }
    
    /**
     * Mutates and returns the same calendar; a null calendar is returned unchanged.
     */
    public static Calendar trimCalendar2Minimum(Calendar cal) {
    	if(cal!=null) {
    		cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
    		cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
    		cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
    		cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));
    	}
    	return cal;
    }
    
    public static Date trimDate2Maximum(Date date){
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
    	
    	return trimCalendar2Maximum(cal).getTime();
    }
    
    public static Calendar trimCalendar2Maximum(Calendar cal) {
    	if(cal!=null) {
    		// For a Gregorian day this yields 23:59:59.999 on the same date.
    		cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
    		cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
    		cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));
    		cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND));
    	}
    	return cal;
    }


    public static Date getUtcDate() {
        // The target is a zero-offset zone, so the shift equals minus the default zone's offset;
        // with a default of +08:00 the returned Date is 8 hours earlier in epoch terms.
        return offsetTimeZone(new Date(), TimeZone.getDefault().getID(), "Utc");
    }

    public static Date getUtcDate(Date date) {
        return offsetTimeZone(date, TimeZone.getDefault().getID(), "Utc");
    }
    
    public static Date getUtcDateFromUnixTime(int unixtime) {
    	Date date = new Date(((long)unixtime) * 1000);
    	return getUtcDate(date);
    }

    public static Date getUtcDate(Date date, String tz) {
        return offsetTimeZone(date, tz, "Utc");
    }

    public static Date offsetFromUtcTimeZoneId(Date date,String id){
      // Integer.valueOf throws NumberFormatException for a non-numeric id.
      return offsetTimeZone(date,"Utc",DateUtils.getTimezoneFromId(Integer.valueOf(id)));
    }

    public static Date offsetFromUtcTimeZone(Date date,String toTZ){
        return offsetTimeZone(date,"Utc",toTZ);
    }

    public static Date offsetTimeZone(Date date, String fromTZ, String toTZ) {
		// Construct FROM and TO TimeZone instances
		TimeZone fromTimeZone = TimeZone.getTimeZone(fromTZ);
		TimeZone toTimeZone = TimeZone.getTimeZone(toTZ);
		
		// Get a Calendar instance using the default time zone and locale.
		Calendar calendar = Calendar.getInstance();
		// Set the Calendar's time zone to the "fromTZ" time zone
		calendar.setTimeZone(fromTimeZone);

		// Set the Calendar's new time
		calendar.setTime(date);

		// Remove the rawOffset to go to GMT
		calendar.add(Calendar.MILLISECOND, fromTimeZone.getRawOffset() * -1);

		// Remove the dstOffset now while in GMT
		if (fromTimeZone.inDaylightTime(calendar.getTime()))
			calendar.add(Calendar.MILLISECOND, calendar.getTimeZone().getDSTSavings() * -1);

		// Now apply the toTimeZone Raw Offset
		calendar.add(Calendar.MILLISECOND, toTimeZone.getRawOffset());

		// Now apply the dstOffset when appropriate
		if (toTimeZone.inDaylightTime(calendar.getTime()))
			calendar.add(Calendar.MILLISECOND, toTimeZone.getDSTSavings());

		// return the final changed date
		return calendar.getTime();
	}
    
    public static void loadTimeZones() {
    	// The flag is set before any file is read, so a later call returns at once even when the
    	// first load found no file.
    	if(isLoaded) {
    		return;
    	} else {
    		isLoaded = true;
    	}
    	
    	InputStreamReader reader = null;
    	FileInputStream fis = null;

    	log.warnf("INFO ==============loadTimeZones==============");
    	// If this property is unset, new File(null) throws NullPointerException, which the generic
    	// catch below logs.
    	String timezoneFilepath = System.getProperty("renvario.timezones.config");
    	// Orders numeric keys ascending; non-numeric keys sort after numeric ones
    	class CustomStringComparator implements Comparator<String> {
    	
    	    @Override
    	    public int compare(String str1, String str2) {
    	        int num1 = 0;
    	        try {
    	            num1 = Integer.valueOf(str1);
    	        } catch (NumberFormatException e) {
    	            return 1;
    	        }
    	        int num2 = 0;
    	        try {
    	            num2 = Integer.valueOf(str2);
    	        } catch (NumberFormatException e) {
    	            return -1;
    	        }
    	        return num1 - num2;
    	    }
	    }
		try {

			log.info("Loading timezone property " + timezoneFilepath + " ...");
			File file = new File(timezoneFilepath);
			// A missing file leaves the table empty and only logs; the sorted dump below still
			// runs.
			if (file.exists() && file.isFile()) {
				fis = new FileInputStream(file);
				timezone.load(fis);
			} else {
				log.fatal("Timezone config is not found! " + timezoneFilepath);
			}

			log.warnf("INFO \n" + Utils.getPropertiesInOrder(timezone, new CustomStringComparator()));
		} catch (FileNotFoundException e) {
			log.fatal("Timezone config is not found! " + timezoneFilepath, e);
		} catch (IOException e) {
			log.fatal("Timezone config is unable to read! " + timezoneFilepath, e);
		} catch (Exception e) {
			log.fatal("Timezone config load exception! " + timezoneFilepath, e);
		} finally {
			IOUtils.closeQuietly(reader);
			// Closing here releases the first stream before the field is reused for the second
			// file.
			IOUtils.closeQuietly(fis);
		}

		log.warnf("INFO ==============loadTimeZones mapping: max to ap ==============");
		String timezoneMax2ApFilepath = System.getProperty("timezones.max2ap.config");
		try {

			log.info("Loading timezone mapping: max to ap property " + timezoneMax2ApFilepath + " ...");
			File file = new File(timezoneMax2ApFilepath);
			if (file.exists() && file.isFile()) {
				fis = new FileInputStream(file);
				timezoneMappingMax2Ap.load(fis);
			} else {
				log.fatal("Timezone mapping: max to ap config is not found! " + timezoneMax2ApFilepath);
			}

			log.warnf("INFO \n" + Utils.getPropertiesInOrder(timezoneMappingMax2Ap, new CustomStringComparator()));
		} catch (FileNotFoundException e) {
			log.fatal("Timezone config is not found! " + timezoneMax2ApFilepath, e);
		} catch (IOException e) {
			log.fatal("Timezone config is unable to read! " + timezoneMax2ApFilepath, e);
		} catch (Exception e) {
			log.fatal("Timezone config load exception! " + timezoneMax2ApFilepath, e);
		} finally {
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(fis);
		}
    }
    
    public static String getTimezoneFromId(Integer id) {
    	// Returns null when the id is absent or the table has not been loaded.
    	return timezone.getProperty(String.valueOf(id));
    }
    
    public static int getUtcUnixtime() {
    	// Differs from getUnixtime by the default zone's offset, e.g. 28800 seconds less under
    	// +08:00.
    	return (int) (getUtcDate().getTime() / 1000L);
    }
    
    public static java.util.Date getUtcDateBeforeMin(int beforeMin) {
        // The minute difference is computed in int seconds before widening to milliseconds.
        return new java.util.Date( (DateUtils.getUtcUnixtime() - beforeMin*60) * 1000L);
    }
    
    public static Date getUtcDateStartOfDay() {
    	
    	// Digits are not pattern letters, so 00:00:00 is literal text: formatting drops the time,
    	// and parsing yields midnight in the default zone.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd 00:00:00");
    	Date result = null;
		try {
			result = sdf.parse(sdf.format(getUtcDate()));
		} catch (ParseException e) {
			// On a parse failure the method returns null.
			log.error("ParseException", e);
		}
		return result;
    }
    
    public static void main(String[] args) {
    	
    	log.info(getUtcDateStartOfDay().getTime()/1000);
    }
}

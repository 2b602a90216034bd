package com.renvario.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small conversions shared by DAOs and managers.
 */
public class CommonUtils {

	/** True when the string parses as an int. */
	public static boolean isInteger(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Every match of the regex in the input, in order; a null input gives an empty list. */
	public static List<String> regMatch(String input, String regex) {
		List<String> matches = new ArrayList<String>();
		if (input != null) {
			Matcher m = Pattern.compile(regex).matcher(input);
			while (m.find()) {
				matches.add(m.group());
			}
		}
		return matches;
	}

	/** null stays null. */
	public static Float safeDoubleToFloat(Double value) {
		return value == null ? null : Float.valueOf(value.floatValue());
	}

	/** null stays null. */
	public static BigDecimal number2BigDecimal(Number value) {
		return value == null ? null : new BigDecimal(value.toString());
	}

	/** null stays null. */
	public static Integer number2Integer(Number value) {
		return value == null ? null : Integer.valueOf(value.intValue());
	}

	public static String convertCalendar2MySqlDateString(Calendar cal) {
		return CalendarUtils.convertCalendar2MySqlDateString(cal);
	}
}

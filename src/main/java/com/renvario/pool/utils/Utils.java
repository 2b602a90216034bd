/*
 * Formats a Properties set as text, one key=value line per string key, in the comparator's key
 * order.
 */
package com.renvario.pool.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public class Utils {

	/** "key=value" lines of the properties, keys sorted by the comparator. */
	public static String getPropertiesInOrder(Properties props, Comparator<String> comparator) {
		// stringPropertyNames also includes keys from the defaults and skips keys that are not
		// strings. Every line, the last one too, ends with a newline.
		List<String> keys = new ArrayList<String>(props.stringPropertyNames());
		Collections.sort(keys, comparator);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			sb.append(key).append('=').append(props.getProperty(key)).append('\n');
		}
		return sb.toString();
	}
}

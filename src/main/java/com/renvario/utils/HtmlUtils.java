package com.renvario.utils;

import org.apache.commons.lang.StringEscapeUtils;

public class HtmlUtils {
	/**
	 * To escape html string by using StringEscapeUtils.escapeHtml
	 * @param str
	 * @return
	 */
	public static String escapeHtml(String str) {
		return StringEscapeUtils.escapeHtml(str);
	}
	
	/**
	 * To unescape html string by using StringEscapeUtils.unescapeHtml
	 * @param str
	 * @return
	 */
	public static String unescapeHtml(String str) {
		return StringEscapeUtils.unescapeHtml(str);
	}
	
}

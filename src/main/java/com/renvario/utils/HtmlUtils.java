package com.renvario.utils;

import org.apache.commons.lang.StringEscapeUtils;

public class HtmlUtils {
	/**
	 * To escape html string by using StringEscapeUtils.escapeHtml
	 * @param str
	 * @return
	 */
	public static String escapeHtml(String str) {
		String escapeStr = "";
		
		escapeStr = StringEscapeUtils.escapeHtml(str);
		
		return escapeStr;
	}
	
	/**
	 * To unescape html string by using StringEscapeUtils.unescapeHtml
	 * @param str
	 * @return
	 */
	public static String unescapeHtml(String str) {
		String unescapeStr = "";
		
		unescapeStr = StringEscapeUtils.unescapeHtml(str);
		
		return unescapeStr;
	}
	
}

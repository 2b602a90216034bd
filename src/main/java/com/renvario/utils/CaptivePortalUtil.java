/*
 * Builds the space-separated list of host names a captive portal lets through before login, from a
 * fixed table keyed by access mode. The String overload splits a comma list of modes, looks each
 * one up in byPassDomains and merges the hosts into a set; the List overload calls it once per
 * element and joins the results. The table is filled once in the static block and only read
 * afterwards.
 */
package com.renvario.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CaptivePortalUtil {

	/**
	 * fb_wifi is spelled the same as a key of byPassDomains, so its name() works as a mode string.
	 */
	public enum PORTAL_ACCESS_MODE {		
		fb_wifi
	}

	/**
	 * Maps a mode key to one string of host names separated by single spaces; several keys share
	 * identical values.
	 */
	private static final HashMap<String, String> byPassDomains = new HashMap<String, String>();
	static {
		byPassDomains.clear();
		byPassDomains
				.put("fb_like",
						"www.facebook.com facebook.com login.facebook.com www.login.facebook.com fbcdn.net www.fbcdn.net fbcdn.com www.fbcdn.com static.ak.fbcdn.net static.ak.connect.facebook.com connect.facebook.net www.connect.facebook.net apps.facebook.com connect.facebook.net fbstatic-a.akamaihd.net fbcdn-profile-a.akamaihd.net");
		byPassDomains
				.put("fb_checkin",
						"www.facebook.com facebook.com login.facebook.com www.login.facebook.com fbcdn.net www.fbcdn.net fbcdn.com www.fbcdn.com static.ak.fbcdn.net static.ak.connect.facebook.com connect.facebook.net www.connect.facebook.net apps.facebook.com connect.facebook.net fbstatic-a.akamaihd.net fbcdn-profile-a.akamaihd.net");
		byPassDomains
				.put("fb_share",
						"www.facebook.com facebook.com login.facebook.com www.login.facebook.com fbcdn.net www.fbcdn.net fbcdn.com www.fbcdn.com static.ak.fbcdn.net static.ak.connect.facebook.com connect.facebook.net www.connect.facebook.net apps.facebook.com connect.facebook.net fbstatic-a.akamaihd.net fbcdn-profile-a.akamaihd.net");
		byPassDomains
				.put("fb_wifi",
						"www.facebook.com facebook.com login.facebook.com www.login.facebook.com fbcdn.net www.fbcdn.net fbcdn.com www.fbcdn.com static.ak.fbcdn.net static.ak.connect.facebook.com connect.facebook.net www.connect.facebook.net apps.facebook.com connect.facebook.net fbstatic-a.akamaihd.net fbcdn-profile-a.akamaihd.net");
		byPassDomains.put("wechat_follow",
				"weixin.qq.com wx1.qq.com wx2.qq.com open.weixin.qq.com api.weixin.qq.com www.paipai.com");
		byPassDomains
				.put("google_auth",
						"accounts.google.com www.googleapis.com www.google.com ssl.gstatic.com lh1.googleusercontent.com lh2.googleusercontent.com lh3.googleusercontent.com lh4.googleusercontent.com lh5.googleusercontent.com lh6.googleusercontent.com");
		byPassDomains.put("weibo_follow", "api.weibo.com static.weibo.com");
		byPassDomains.put("linkedin_follow", "api.linkedin.com www.linkedin.com");
		byPassDomains.put("twitter_follow", "api.twitter.com www.twitter.com");
		byPassDomains.put("instagram_follow", "api.instagram.com www.instagram.com");
	}

	public static String getPassThruDomains(String mode) {
		StringBuffer sb = new StringBuffer();

		HashSet<String> domainList = new HashSet<String>();
		try {
			if (mode != null) {
				// Each comma-separated part is trimmed, so "fb_like, google_auth" matches both
				// keys; parts with no entry, and a null mode, add nothing, so an unmatched input
				// gives "".
				for (String accessMode : mode.split(",")) {
					String domains = byPassDomains.get(accessMode.trim());
					if (domains != null) {
						// The HashSet drops repeats, both inside one mode's string and across
						// modes sharing hosts, but its iteration order, not the table order,
						// decides the output order.
						domainList.addAll(Arrays.asList(domains.split(" ")));
					}
				}
			}

			if (domainList.size() > 0) {
				for (String domain : domainList) {
					sb.append(domain);
					sb.append(" ");
				}
			}

			// trim removes the single trailing space left by the append loop.
			return sb.toString().trim();
		} finally {
			sb = null;
			// Runs after the return string is built, so clearing the set does not affect the
			// result.
			domainList.clear();
			domainList = null;
		}

	}

	public static String getPassThruDomains( List<String> modeList ) {
		StringBuffer sb = new StringBuffer();

		HashSet<String> domainList = new HashSet<String>();
		try {
			// Each element may itself be a comma list; results are only concatenated, so
			// ["fb_like","fb_wifi"] repeats every shared host while "fb_like,fb_wifi" lists each
			// once, and an unknown element leaves a double space between its neighbours.
			for (String mode : modeList) {
				sb.append(getPassThruDomains(mode));
				sb.append(" ");
			}

			return sb.toString().trim();
		} finally {
			sb = null;
			domainList.clear();
			domainList = null;
		}

	}

}

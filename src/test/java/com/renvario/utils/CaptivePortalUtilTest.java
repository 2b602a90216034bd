/*
 * Checks which domains CaptivePortalUtil lets through for social-login modes, for one mode, a
 * comma-separated string and a list.
 */
package com.renvario.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CaptivePortalUtilTest {

	/**
	 * Splitting on single spaces into a set ignores order. It also merges duplicates, so the count
	 * check below is what proves each domain appears once.
	 */
	private static HashSet<String> set(String domains) {
		return new HashSet<String>(Arrays.asList(domains.split(" ")));
	}

	@Test
	public void passThruDomains() {
		assertEquals(set("api.weibo.com static.weibo.com"), set(CaptivePortalUtil.getPassThruDomains("weibo_follow")));
		// several modes, comma separated with spaces, an unknown one ignored: each domain once
		String both = CaptivePortalUtil.getPassThruDomains("weibo_follow, twitter_follow,nope");
		assertEquals(set("api.weibo.com static.weibo.com api.twitter.com www.twitter.com"), set(both));
		assertEquals(4, both.split(" ").length);
		assertEquals(set(both), set(CaptivePortalUtil.getPassThruDomains(Arrays.asList("weibo_follow", "twitter_follow"))));
		// A null mode string gives the empty string rather than null.
		assertEquals("", CaptivePortalUtil.getPassThruDomains((String) null));
	}
}

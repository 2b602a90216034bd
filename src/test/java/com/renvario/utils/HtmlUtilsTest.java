/*
 * Checks that escapeHtml turns markup characters and é into named entities, and that unescapeHtml
 * restores the exact original.
 */
package com.renvario.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HtmlUtilsTest {

	@Test
	public void escapeAndUnescape() {
		String html = "<a href=\"x\">Tom & \u00e9</a>";
		String escaped = HtmlUtils.escapeHtml(html);
		assertEquals("&lt;a href=&quot;x&quot;&gt;Tom &amp; &eacute;&lt;/a&gt;", escaped);
		assertEquals(html, HtmlUtils.unescapeHtml(escaped));
	}
}

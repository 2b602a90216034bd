/*
 * Exercises a CaptivePortal on its own, with no database: content entries keyed by type and
 * language, per-mode access settings stored and removed by mode, and the access-mode string that
 * drives the is-mode checks.
 */
package com.renvario.control.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CaptivePortalTest {

	@Test
	public void contentsPerTypeAndLanguageAccessSettingsAndModeChecks() {
		CaptivePortal cp = new CaptivePortal();
		cp.addContent(new CaptivePortalContent("en", "message", "Welcome"));
		// A second entry for the same type and language replaces the first, so "en" yields "Hello"
		// rather than "Welcome".
		cp.addContent(new CaptivePortalContent("en", "message", "Hello"));
		cp.addContent(new CaptivePortalContent("fr", "message", "Bonjour"));
		assertEquals("Hello", cp.getContent("message", "en"));
		assertEquals("Bonjour", cp.getContent("message", "fr"));
		assertNull(cp.getContent("message", "de"));
		assertTrue(cp.isSupportedLanguage("fr"));
		assertFalse(cp.isSupportedLanguage("de"));
		assertEquals("en", cp.getDefaultLang());

		CaptivePortalAccessSettings guest = new CaptivePortalAccessSettings(CaptivePortal.GUEST);
		cp.setModeSettings(guest);
		assertSame(guest, cp.getModeSettings(CaptivePortal.GUEST));
		cp.removeModeSettings(CaptivePortal.GUEST);
		assertNull(cp.getModeSettings(CaptivePortal.GUEST));

		// A new portal counts as open until an access mode is set; the comma-separated mode string
		// then turns on each listed mode and clears open, while modes it does not list stay off.
		assertTrue(cp.isOpen());
		assertFalse(cp.isGuest());
		cp.setAccessMode("guest,fb_like");
		assertTrue(cp.isGuest());
		assertTrue(cp.isFBLike());
		assertFalse(cp.isOpen());
		assertFalse(cp.isToken());
	}
}

/*
 * Checks that isPasswordCorrected accepts the exact expected string and rejects a lowercase
 * variant and null.
 */
package com.renvario.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LcMonitorMgrTest {

	@Test
	public void passwordCheck() {
		assertTrue(LcMonitorMgr.isPasswordCorrected("<PASSWORD>"));
		assertFalse(LcMonitorMgr.isPasswordCorrected("<password>"));
		assertFalse(LcMonitorMgr.isPasswordCorrected(null));
	}
}

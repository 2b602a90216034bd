/*
 * Checks that runCmd keeps the first line of a local command's output as an integer, and that
 * output that is not a number gives -1.
 */
package com.renvario.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class RedirectCapwapUtilsTest {

	@Test
	public void keepsFirstLineOfLocalCommand() {
		RedirectCapwapUtils u = new RedirectCapwapUtils();
		// Two lines are printed; only the first, 42, may count.
		u.runCmd(new String[] { "/bin/sh", "-c", "echo 42; echo 7" });
		assertEquals(42, u.getIntResult());
		u.runCmd(new String[] { "/bin/sh", "-c", "echo busy" });
		assertEquals(-1, u.getIntResult());
	}
}

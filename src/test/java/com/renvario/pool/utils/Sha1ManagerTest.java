/*
 * Checks that getSha1Sum returns the SHA-1 digest as 40 lowercase hex characters, and that main
 * runs.
 */
package com.renvario.pool.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Sha1ManagerTest {

	@Test
	public void sha1Sum() {
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Manager.getSha1Sum("abc"));
		Sha1Manager.main(new String[0]);
	}
}

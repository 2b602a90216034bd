/*
 * Checks that RootBranchesMgr's monitor query against the shared test database returns 1.
 */
package com.renvario.services;

import static org.junit.Assert.*;

import com.renvario.TestDb;

import org.junit.Test;

public class RootBranchesMgrTest {

	@Test
	public void rootDatabaseAnswers() throws Exception {
		TestDb.shared();
		assertEquals(Integer.valueOf(1), new RootBranchesMgr().getMonitorResult());
	}
}

/*
 * Checks the single shared pending-changes object held by DevicePengingChangesUtils: put stores
 * it, putIfAbsent returns true but keeps the object already there, replace swaps it in, and
 * putting null returns false.
 */
package com.renvario.pool.object.utils;

import static org.junit.Assert.*;

import com.renvario.pool.object.DevicePendingChangesObject;

import org.junit.Test;

public class DevicePengingChangesUtilsTest {

	/** The global pending-changes object put, put if absent, replaced and read. */
	@Test
	public void putsAndReplacesTheGlobalObject() {
		DevicePendingChangesObject first = new DevicePendingChangesObject();
		DevicePendingChangesObject second = new DevicePendingChangesObject();
		assertTrue(DevicePengingChangesUtils.putObject(first));
		assertSame(first, DevicePengingChangesUtils.getObject());
		assertTrue(DevicePengingChangesUtils.putIfAbsentObject(second));
		assertSame(first, DevicePengingChangesUtils.getObject());
		assertTrue(DevicePengingChangesUtils.replaceObject(second));
		assertSame(second, DevicePengingChangesUtils.getObject());
		assertFalse(DevicePengingChangesUtils.putObject(null));
	}
}

/*
 * Shows how getVersion picks a firmware version: an empty string when nothing is set, the version
 * field normally, and the custom version once the version field reads "Custom".
 */
package com.renvario.helpers;

import static org.junit.Assert.assertEquals;

import com.renvario.control.entity.FirmwareVersions;

import org.junit.Test;

public class FirmwareVersionsHelperTest {

	@Test
	public void version() {
		FirmwareVersions fw = new FirmwareVersions();
		assertEquals("", FirmwareVersionsHelper.getVersion(fw));
		fw.setVersion("6.1.2");
		fw.setCustom_Version("6.1.2s");
		assertEquals("6.1.2", FirmwareVersionsHelper.getVersion(fw));
		fw.setVersion("Custom");
		assertEquals("6.1.2s", FirmwareVersionsHelper.getVersion(fw));
	}
}

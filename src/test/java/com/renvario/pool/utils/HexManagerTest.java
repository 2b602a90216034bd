package com.renvario.pool.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexManagerTest {

	@Test
	public void hexRoundTrip() {
		String str = "12345!@#$%^&*()_+<>?\"'";
		assertEquals("3132", HexManager.stringToHex("12"));
		assertEquals(str, HexManager.hexToString(HexManager.stringToHex(str)));
		// a leading zero byte and a first byte of 0x80 or more come back unchanged
		assertEquals("\u0000A", HexManager.hexToString("0041"));
		assertEquals(1, HexManager.hexToString("ff").length());
		HexManager.main(new String[0]);
	}
}

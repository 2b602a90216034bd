/*
 * Converts between strings and lowercase hex text using the platform default charset; main
 * round-trips a sample string.
 */
package com.renvario.pool.utils;

import java.math.BigInteger;

import org.apache.commons.codec.binary.Hex;

public class HexManager {

	public static String hexToString(String hex) {
		// Prefixing 1 keeps leading zero bytes: 00ff becomes 100ff, bytes 01 00 ff. Skipping the
		// first byte then takes length/2 bytes.
		return new String(new BigInteger("1" + hex, 16).toByteArray(), 1, hex.length() / 2);
	}
	
	public static String stringToHex(String str) {
		return Hex.encodeHexString(str.getBytes());
	}
	
	public static void main(final String[] args) {
		String str = "12345!@#$%^&*()_+<>?\"'" ; 
		System.out.println(str) ; 
		String hexString = Hex.encodeHexString(str.getBytes()) ; 
		System.out.println(hexString) ; 
		System.out.println(hexToString(hexString)) ; 
	}
}

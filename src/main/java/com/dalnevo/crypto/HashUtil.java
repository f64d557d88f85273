/*
 * Turns a string into the lowercase hex MD5 digest of its UTF-8 bytes through one static call with
 * no shared state.
 */
package com.dalnevo.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

	/**
	 * MD5 of the UTF-8 bytes, as 32 hex digits.
	 */
	public static String hash(final String src) throws NoSuchAlgorithmException {
		final byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
		final StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// The mask gives 0 to 255, and %02x pads a byte of 10 to "0a", so each byte gives two
			// digits.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}

/*
 * Turns a string key into the fixed 24-byte array that a DESede key spec needs by taking its UTF-8
 * bytes.
 */
package com.dalnevo.crypto;

import java.io.UnsupportedEncodingException;

public final class KeyBytes {

	public KeyBytes() {
	}

	public static byte[] toKeyBytes(final String theKey) throws UnsupportedEncodingException {
		final byte[] keyBytes = theKey.getBytes("UTF-8");
		final byte[] keyBytesCopy = new byte[24];
		// A 10-byte key fills bytes 0 to 9 and leaves 14 zeros, while a 30-byte key keeps only its
		// first 24 bytes.
		if (keyBytesCopy.length > keyBytes.length) {
			System.arraycopy(keyBytes, 0, keyBytesCopy, 0, keyBytes.length);
		} else {
			System.arraycopy(keyBytes, 0, keyBytesCopy, 0, keyBytesCopy.length);
		}

		return keyBytesCopy;
	}

}

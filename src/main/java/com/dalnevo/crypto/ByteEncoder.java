package com.dalnevo.crypto;

import java.util.Base64;

/**
 * Base64 with a "\n" after every 76 characters; PassportCipher strips those breaks where it needs
 * one line.
 */
public final class ByteEncoder {

	public static String encode(final byte[] data) {
		return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data);
	}
}

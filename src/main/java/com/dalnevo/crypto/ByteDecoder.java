package com.dalnevo.crypto;

import java.util.Base64;

/**
 * Reads what ByteEncoder writes: line breaks are skipped, any other bad character throws.
 */
public final class ByteDecoder {

	public final byte[] decode(final String src) throws CryptoException {
		try {
			return Base64.getDecoder().decode(src.replaceAll("[\r\n]", ""));
		} catch (IllegalArgumentException e) {
			throw new CryptoException(e.getMessage());
		}
	}
}

/*
 * IOException subtype visible only inside this package that carries a message string.
 */
package com.dalnevo.crypto;

import java.io.IOException;

final class CryptoException extends IOException {
	
	public CryptoException(String message) {
		super(message);
	}
}

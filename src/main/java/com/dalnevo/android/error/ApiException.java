/*
 * Checked exception that carries an error key and a text built from the ErrorCodes message for
 * that key.
 */
package com.dalnevo.android.error;

public final class ApiException extends Exception {

	private String key;
	private String text;

	public ApiException() {
		super();
	}

	public ApiException(String key) {
		super(ErrorCodes.lookup(key));
		this.key = key;
		this.text = ErrorCodes.lookup(key);
	}

	public ApiException(String key, String message) {
		this.key = key;
		this.text = message + ErrorCodes.lookup(key);
	}

	public final String getText() {
		return text;
	}

}

package com.dalnevo.android.error;

public final class ErrorCodes {

	private static ErrorCodeMap codes = new ErrorCodeMap();

	/**
	 * Returns null when the key is not in the table.
	 */
	public static String lookup(String string) {
		return (String) codes.get(string);
	}

}

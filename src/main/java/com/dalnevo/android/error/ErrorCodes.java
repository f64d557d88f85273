/*
 * Looks up a code's message in one shared map; unknown keys yield null.
 */
package com.dalnevo.android.error;

public final class ErrorCodes {

	private static ErrorCodeMap codes = new ErrorCodeMap();

	public static String lookup(String key) {
		return (String) codes.get(key);
	}

}

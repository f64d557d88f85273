/*
 * Builds a flat JSON object as text by inserting each key/value pair just before the closing brace
 * of the current string. The single shared instance keeps its text between uses, so callers call
 * reset before starting a new object and read the result with toString. Keys are written as given,
 * and values are never nested.
 */
package com.dalnevo.android.mode;

public final class JsonBuilder {
	private boolean encrypted = false;
	private String json = "{}";
	private static JsonBuilder instance;

	public static JsonBuilder getInstance() {
		if (instance == null) {
			instance = new JsonBuilder();
		}
		return instance;
	}

	public final void putInt(String key, int value) {
		// Index of the closing brace; each new pair goes in front of it.
		int length = this.json.length() - 1;
		String formatVal = Integer.toString(value);

		StringBuilder builder = new StringBuilder(this.json);

		// Longer than "{}" means a pair already exists, so a comma leads: {} becomes {"a":1}, then
		// putInt("b",2) gives {"a":1,"b":2}.
		if (this.json.length() > 2) {
			builder.insert(length, ",\"" + key + "\":" + formatVal);
		} else {
			builder.insert(length, "\"" + key + "\":" + formatVal);
		}

		this.json = builder.toString();
	}

	public final void putString(String key, String value) {
		// Quotes and backslashes are escaped so that the value stays one JSON string; a null value
		// is written as "null", as concatenation did.
		value = String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
		int length = this.json.length() - 1;
		StringBuilder builder = new StringBuilder(this.json);

		if (this.json.length() > 2) {
			if (this.encrypted == true) {
				builder.insert(length,
						",\"" + key + "\":\"" + UnicodeUtil.escapeChinese(value)
								+ "\"");
			} else {
				builder.insert(length, ",\"" + key + "\":\"" + value + "\"");
			}
		} else {
			if (this.encrypted == true) {
				builder.insert(length,
						"\"" + key + "\":\"" + UnicodeUtil.escapeChinese(value)
								+ "\"");
			} else {
				builder.insert(length, "\"" + key + "\":\"" + value + "\"");
			}
		}

		this.json = builder.toString();
	}

	public final void reset() {
		this.json = "{}";
	}

	public final void putExpiredDate() {
		int length = this.json.length() - 1;
		// seconds since the epoch, twelve hours from now
		String formatVal = Long.toString(System.currentTimeMillis() / 1000L
				+ 43200L);
		StringBuilder builder = new StringBuilder(this.json);

		if (this.json.length() > 2) {
			// Written as a bare number, not a quoted string.
			builder.insert(length, ",\"expired_date\":" + formatVal);
		} else {
			builder.insert(length, "\"expired_date\":" + formatVal);
		}

		this.json = builder.toString();
	}



	public final String toString() {
		// Drops newlines anywhere in the text and trims outer whitespace.
		return this.json.replaceAll("\n", "").trim();
	}
}

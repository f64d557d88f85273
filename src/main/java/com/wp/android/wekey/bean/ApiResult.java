/*
 * Plain mutable holder for a result's integer code, message text and untyped data object, with
 * getters and setters and no checks on any value.
 */
package com.wp.android.wekey.bean;

public final class ApiResult {
	private int code;

	private String message;

	private Object data;

	public final int getCode() {
		return code;
	}

	public final void setCode(int mCode) {
		code = mCode;
	}

	public final void setData(Object mData) {
		data = mData;
	}

	public final void setMessage(String mMessage) {
		message = mMessage;
	}

	public final String getMessage() {
		return message;
	}

	public final Object getData() {
		return data;
	}
	
}

/*
 * Mutable holder for five strings about one login entry: an app id, an area, an app name, a login
 * type and a login time. Nothing is checked when a value is stored.
 */
package com.wp.android.wekey.bean;

/**
 * Getters return "" for unset fields, never null. appId has a setter only.
 */
public final class JournalRecord {
	private String appId;

	private String area;

	private String appName;

	private String loginType;

	private String loginTime;

	public final String getArea() {
		// A field set to null reads back the same as one never set; the field itself keeps the
		// null.
		return area == null ? "" : area;
	}

	public final void setAppId(String id) {
		appId = id;
	}

	public final String getAppName() {
		return appName == null ? "" : appName;
	}

	public final void setArea(String mArea) {
		area = mArea;
	}

	public final String getLoginType() {
		return loginType == null ? "" : loginType;
	}

	public final void setAppName(String mAppName) {
		appName = mAppName;
	}

	public final String getLoginTime() {
		return loginTime == null ? "" : loginTime;
	}

	public final void setLoginType(String mLoginType) {
		loginType = mLoginType;
	}

	public final void setLoginTime(String mLoginTime) {
		loginTime = mLoginTime;
	}

}

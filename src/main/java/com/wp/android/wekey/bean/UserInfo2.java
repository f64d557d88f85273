package com.wp.android.wekey.bean;

/**
 * Getters return "" for unset fields, never null. account has a setter only.
 */
public final class UserInfo2 {
	private String account;

	private String name;

	private String phone;

	private String address;

	private String remark;

	public final String getName() {
		return name == null ? "" : name;
	}

	public final void setAccount(String acc) {
		account = acc;
	}

	public final String getPhone() {
		return phone == null ? "" : phone;
	}

	public final void setName(String mName) {
		name = mName;
	}

	public final String getAddress() {
		return address == null ? "" : address;
	}

	public final void setPhone(String mPhone) {
		phone = mPhone;
	}

	public final String getRemark() {
		return remark == null ? "" : remark;
	}

	public final void setAddress(String mAddress) {
		address = mAddress;
	}

	public final void setRemark(String mRemark) {
		remark = mRemark;
	}

}

/*
 * Carries one bound account's profile and credential fields and moves them three ways: through an
 * Android Parcel, by copying from another instance, and as an encrypted JSON string built by
 * toSignedQuery. String getters, parcel writing and copyFrom each turn a null field into an empty
 * string. The timestamp is parcelled and copied but is left out of the signed query.
 */
package com.wp.android.wekey.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnevo.android.mode.JsonBuilder;
import com.dalnevo.crypto.PassportCipher;

public class BindUser implements Parcelable {
	private int messageCode = 0;
	private String uid;
	private String username;
	private int needChangeEmail = 1;
	private String email;
	private String avatar;
	private String regDate;
	private int bindToken;
	private String tel;
	private String password;
	private String snValide;
	private long timestamp;

	public BindUser() {
	}

	/**
	 * Reads must follow writeToParcel field for field, from username through needChangeEmail. A
	 * mismatch shifts every later value into the wrong field instead of failing.
	 */
	public BindUser(Parcel in) {
		username = in.readString();
		uid = in.readString();
		email = in.readString();
		regDate = in.readString();
		bindToken = in.readInt();
		avatar = in.readString();
		tel = in.readString();
		password = in.readString();
		snValide = in.readString();
		messageCode = in.readInt();
		timestamp = in.readLong();
		needChangeEmail = in.readInt();
	}

	/**
	 * Puts every field except timestamp into the JsonBuilder under its wire key, with null strings
	 * sent as empty strings. It then calls putExpiredDate and returns what
	 * PassportCipher.encryptSafely gives for the JSON text.
	 */
	public final String toSignedQuery() {
		JsonBuilder result = JsonBuilder.getInstance();
		// Reset before any put, so the text built here holds only the fields added below.
		result.reset();
		result.putString("uid", uid == null ? "" : uid);
		result.putString("username", username == null ? "" : username);
		result.putString("email", email == null ? "" : email);
		result.putString("regdate", regDate == null ? "" : regDate);
		result.putInt("bindToken", bindToken);
		result.putString("avatar", avatar == null ? "" : avatar);
		result.putString("tel", tel == null ? "" : tel);
		result.putString("password", password == null ? "" : password);
		result.putString("snvalideMust", snValide == null ? "" : snValide);
		result.putInt("messageCode", messageCode);
		result.putInt("need_change_email", needChangeEmail);
		result.putExpiredDate();
		return PassportCipher.encryptSafely(result.toString());
	}

	public final void setNeedChangeEmail(int _needChangeEmail) {
		needChangeEmail = _needChangeEmail;
	}

	public final void setTimestamp(long _timestamp) {
		timestamp = _timestamp;
	}

	/**
	 * Copies every field from other, replacing null strings with empty strings; other must not be
	 * null, since its fields are read directly.
	 */
	public final void copyFrom(BindUser other) {
		username = other.username == null ? "" : other.username;
		uid = other.uid == null ? "" : other.uid;
		email = other.email == null ? "" : other.email;
		regDate = other.regDate == null ? "" : other.regDate;
		bindToken = other.bindToken;
		avatar = other.avatar == null ? "" : other.avatar;
		tel = other.tel == null ? "" : other.tel;
		password = other.password == null ? "" : other.password;
		snValide = other.snValide == null ? "" : other.snValide;
		messageCode = other.messageCode;
		timestamp = other.timestamp;
		needChangeEmail = other.needChangeEmail;
	}

	// ////////////////////////////////////////////////////////
	// Getters and setters
	// ////////////////////////////////////////////////////////
	public final void setUid(String _uid) {
		uid = _uid;
	}

	public final int getNeedChangeEmail() {
		return needChangeEmail;
	}

	public final void setEmail(String _email) {
		email = _email;
	}

	public final void setBindToken(int _bindToken) {
		bindToken = _bindToken;
	}

	public final int getBindToken() {
		return bindToken;
	}

	/**
	 * Returns an empty string in place of null, as the other string getters do, so UserKeyStore
	 * can use it as a map key without a null check.
	 */
	public final String getUid() {
		return uid == null ? "" : uid;
	}

	public final void setMessageCode(int _messageCode) {
		messageCode = _messageCode;
	}

	public final void setRegDate(String _regDate) {
		regDate = _regDate;
	}

	public final String getEmail() {
		return email == null ? "" : email;
	}

	/**
	 * Returns 0 because the parcelled form holds only strings and numbers, with no file
	 * descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public final String getAvatar() {
		return avatar == null ? "" : avatar;
	}

	public final void setAvatar(String _avatar) {
		avatar = _avatar;
	}

	public final String getTel() {
		return tel == null ? "" : tel;
	}

	public final void setTel(String _tel) {
		tel = _tel;
	}

	public final String getPassword() {
		return password == null ? "" : password;
	}

	public final void setPassword(String _password) {
		password = _password;
	}

	public final String getSnValide() {
		return snValide == null ? "" : snValide;
	}

	public final void setSnValide(String _snvalide) {
		snValide = _snvalide;
	}

	public final int getMessageCode() {
		return messageCode;
	}

	public final String getUsername() {
		return username == null ? "" : username;
	}

	public final void setUsername(String _username) {
		username = _username;
	}

	/**
	 * Nulls are written as empty strings, so a null field read back through the parcel constructor
	 * becomes an empty string.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username == null ? "" : username);
		dest.writeString(uid == null ? "" : uid);
		dest.writeString(email == null ? "" : email);
		dest.writeString(regDate == null ? "" : regDate);
		dest.writeInt(bindToken);
		dest.writeString(avatar == null ? "" : avatar);
		dest.writeString(tel == null ? "" : tel);
		dest.writeString(password == null ? "" : password);
		dest.writeString(snValide == null ? "" : snValide);
		dest.writeInt(messageCode);
		dest.writeLong(timestamp);
		dest.writeInt(needChangeEmail);
	}

	/**
	 * Android looks up this static field by name to rebuild a BindUser from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new BindUserCreator();
}

/*
 * Turns encrypted server replies into ApiResult or BindUser objects. Most methods decrypt the text
 * with PassportCipher, pass it through UnicodeUtil.decodeUnicode, and read a JSON envelope with
 * success, code and msg keys. Payloads are usually read from a nested data object only when
 * success is true and the code is 1. A JSONException is caught, its stack trace is printed and the
 * result's code is set to 0, so the callers shown test only for code 1. Values read before the
 * failing key stay set.
 */
package com.wp.android.wekey.parser;

import com.dalnevo.android.mode.UnicodeUtil;
import com.dalnevo.crypto.PassportCipher;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.bean.JournalRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
	private static ResponseParser instance;

	private ResponseParser() {
	}

	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static ResponseParser getInstance() {
		if (instance == null) {
			instance = new ResponseParser();
		}
		return instance;
	}

	/**
	 * The data list is set before parsing, so callers get a list, possibly empty, even when
	 * parsing fails.
	 */
	public static ApiResult parseJournalRecords(String response) {
		response = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(response, true));
		ApiResult apiresult = new ApiResult();
		apiresult.setData(new ArrayList());
		try {
			JSONObject jsonobject = new JSONObject(response);
			boolean success = jsonobject.getBoolean("success");
			int code = jsonobject.getInt("code");
			String msg = jsonobject.getString("msg");
			apiresult.setCode(code);
			apiresult.setMessage(msg);
			// Unlike the other parsers, this reads records whenever success is true, whatever the
			// code.
			if (success) {
				JSONArray jsonarray = (JSONArray) jsonobject.opt("data");
				for (int index = 0; index < jsonarray.length(); index++) {
					// Every entry must be an object with the five string keys; if the third entry
					// lacks area, the first two records stay in the list and the code becomes 0.
					JSONObject entry = (JSONObject) jsonarray.get(index);
					JournalRecord record = new JournalRecord();
					record.setAppId(entry.getString("appid"));
					record.setLoginType(entry.getString("logintype"));
					record.setArea(entry.getString("area"));
					record.setLoginTime(entry.getString("logintime"));
					record.setAppName(entry.getString("appname"));
					((ArrayList) apiresult.getData()).add(record);
				}

			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			// The message is not reset, so it keeps any value read before the failure.
			apiresult.setCode(0);
		}
		return apiresult;
	}

	/**
	 * Reads the user fields from the top level of the decrypted text, with no envelope, a false
	 * flag to decrypt and no Unicode decoding. A new BindUser is always returned; after a
	 * JSONException, the fields before the failing key keep their values and the rest stay unset.
	 */
	public static BindUser parseUser(String response) {
		response = PassportCipher.decrypt(response, false);
		BindUser user = new BindUser();

		try {
			JSONObject jsonobject = new JSONObject(response);
			user.setUid(jsonobject.getString("uid"));
			user.setUsername(jsonobject.getString("username"));
			user.setEmail(jsonobject.getString("email"));
			user.setRegDate(jsonobject.getString("regdate"));
			user.setBindToken(jsonobject.getInt("bindToken"));
			user.setAvatar(jsonobject.getString("avatar"));
			user.setTel(jsonobject.getString("tel"));
			user.setPassword(jsonobject.getString("password"));
			user.setSnValide(jsonobject.getString("snvalideMust"));
			user.setMessageCode(jsonobject.getInt("messageCode"));
			user.setNeedChangeEmail(jsonobject.getInt("need_change_email"));
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}

		return user;
	}

	/**
	 * The result always holds a BindUser, which stays empty unless success is true and the code is
	 * 1.
	 */
	public static ApiResult parseBindUser(String response) {
		response = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(response, true));
		ApiResult apiresult = new ApiResult();
		apiresult.setData(new BindUser());
		apiresult.setCode(0);

		try {
			JSONObject jsonobject;
			boolean success;
			jsonobject = new JSONObject(response);
			success = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
			((BindUser) apiresult.getData()).setTimestamp(jsonobject
					.getLong("expired_date"));
			// expired_date is read from the envelope before this check, so the timestamp is set
			// even for failure codes, and a missing expired_date fails the whole parse.
			if (success && apiresult.getCode() == 1) {
				JSONObject data = new JSONObject(jsonobject.getString("data"));
				((BindUser) apiresult.getData()).setUid(data
						.getString("uid"));
				((BindUser) apiresult.getData()).setUsername(data
						.getString("username"));
				((BindUser) apiresult.getData()).setEmail(data
						.getString("email"));
				((BindUser) apiresult.getData()).setRegDate(data
						.getString("regdate"));
				((BindUser) apiresult.getData()).setBindToken(data
						.getInt("bindToken"));
				((BindUser) apiresult.getData()).setAvatar((new StringBuilder(
						"http://")).append(data.getString("avatar"))
						.toString());
				((BindUser) apiresult.getData()).setTel(data
						.getString("tel"));
				((BindUser) apiresult.getData()).setPassword(data
						.getString("password"));
				((BindUser) apiresult.getData()).setSnValide(data
						.getString("snvalideMust"));
				((BindUser) apiresult.getData()).setMessageCode(data
						.getInt("messageCode"));
				((BindUser) apiresult.getData()).setNeedChangeEmail(data
						.getInt("need_change_email"));
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
		}

		return apiresult;
	}

	/**
	 * Works like parseBindUser but reads only uid, username, email, password and need_change_email
	 * from data, and leaves the other BindUser fields unset.
	 */
	public static ApiResult parseBindUserBrief(String response) {
		response = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(response, true));
		ApiResult apiresult = new ApiResult();
		apiresult.setData(new BindUser());

		try {
			JSONObject jsonobject = new JSONObject(response);
			boolean success = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
			((BindUser) apiresult.getData()).setTimestamp(jsonobject
					.getLong("expired_date"));
			if (success && apiresult.getCode() == 1) {
				JSONObject data = new JSONObject(jsonobject.getString("data"));
				((BindUser) apiresult.getData()).setUid(data
						.getString("uid"));
				((BindUser) apiresult.getData()).setUsername(data
						.getString("username"));
				((BindUser) apiresult.getData()).setEmail(data
						.getString("email"));
				((BindUser) apiresult.getData()).setPassword(data
						.getString("password"));
				((BindUser) apiresult.getData()).setNeedChangeEmail(data
						.getInt("need_change_email"));
			}
		}

		catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			// Unlike parseBindUser, a failure here also replaces the message, so the message after
			// any JSONException is always this fixed text.
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

	/**
	 * Reads only the envelope's code and msg and sets no data.
	 */
	public static ApiResult parseStatus(String response) {
		response = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(response, true));
		ApiResult apiresult = new ApiResult();

		try {
			JSONObject jsonobject = new JSONObject(response);
			// The value is discarded, but a reply without a success key still throws and ends with
			// code 0.
			jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

	/**
	 * With success and code 1, data becomes the newwekey string from the nested object; otherwise
	 * this method does not set data.
	 */
	public static ApiResult parseNewWekey(String response) {
		response = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(response, true));
		ApiResult apiresult = new ApiResult();

		try {
			JSONObject jsonobject = new JSONObject(response);
			boolean success = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
			if (success && apiresult.getCode() == 1) {
				JSONObject data = new JSONObject(jsonobject.getString("data"));
				apiresult.setData(data.getString("newwekey"));
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

	/**
	 * Has the same shape as parseNewWekey but reads the random field; UserInfoCheckTelCallback
	 * passes this string to the SMS dialog.
	 */
	public static ApiResult parseRandom(String response) {
		response = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(response, true));
		ApiResult apiresult = new ApiResult();

		try {
			JSONObject jsonobject = new JSONObject(response);
			boolean success = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
			if (success && apiresult.getCode() == 1) {
				JSONObject data = new JSONObject(jsonobject.getString("data"));
				apiresult.setData(data.getString("random"));
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

	/**
	 * Reads no msg, so this method sets the message only when parsing fails; data is the nested
	 * value under the key "1".
	 */
	public static ApiResult parseValueOne(String response) {
		response = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(response, true));
		ApiResult apiresult = new ApiResult();

		try {
			JSONObject jsonobject = new JSONObject(response);
			boolean success = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			if (success && apiresult.getCode() == 1) {
				JSONObject data = new JSONObject(jsonobject.getString("data"));
				apiresult.setData(data.getString("1"));
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

	/**
	 * The payload comes from a msg key inside data, separate from the envelope's own msg, which
	 * goes to the message.
	 */
	public static ApiResult parseMsg(String response) {
		response = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(response, true));
		ApiResult apiresult = new ApiResult();

		try {
			JSONObject jsonobject = new JSONObject(response);
			boolean success = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
			if (success && apiresult.getCode() == 1) {
				JSONObject data = new JSONObject(jsonobject.getString("data"));
				apiresult.setData(data.getString("msg"));
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

}

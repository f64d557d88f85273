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

/**
 * Turns encrypted server responses into ApiResult or BindUser. The parse methods are static and
 * read no instance state. On a JSON error they report code 0.
 */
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

	public static ApiResult parseJournalRecords(String s) {
		// Decrypts with flag true, then decodes unicode escapes before JSON parsing. parseUser
		// alone passes false and skips the unicode step.
		s = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(s, true));
		ApiResult apiresult = new ApiResult();
		// Data starts as an empty list, so callers always get a list, even on error or when
		// "success" is false.
		apiresult.setData(new ArrayList());
		try {
			JSONObject jsonobject = new JSONObject(s);
			// "success", "code" and "msg" are all required. If one is missing, the catch forces
			// code 0.
			boolean flag = jsonobject.getBoolean("success");
			int j = jsonobject.getInt("code");
			String s1 = jsonobject.getString("msg");
			apiresult.setCode(j);
			apiresult.setMessage(s1);
			if (flag) {
				JSONArray jsonarray = (JSONArray) jsonobject.opt("data");
				for (int index = 0; index < jsonarray.length(); index++) {
					JSONObject jsonobject2 = (JSONObject) jsonarray.get(index);
					JournalRecord record = new JournalRecord();
					record.setAppId(jsonobject2.getString("appid"));
					record.setLoginType(jsonobject2.getString("logintype"));
					record.setArea(jsonobject2.getString("area"));
					record.setLoginTime(jsonobject2.getString("logintime"));
					record.setAppName(jsonobject2.getString("appname"));
					((ArrayList) apiresult.getData()).add(record);
				}

			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			// Code becomes 0, but records added before the bad entry stay in the list.
			apiresult.setCode(0);
		}
		return apiresult;
	}

	/**
	 * Always returns a BindUser and never signals an error. Fields read before the first missing
	 * key are kept, and the rest stay unset.
	 */
	public static BindUser parseUser(String s) {
		s = PassportCipher.decrypt(s, false);
		BindUser edituser = new BindUser();

		try {
			JSONObject jsonobject = new JSONObject(s);
			edituser.setUid(jsonobject.getString("uid"));
			edituser.setUsername(jsonobject.getString("username"));
			edituser.setEmail(jsonobject.getString("email"));
			edituser.setRegDate(jsonobject.getString("regdate"));
			edituser.setBindToken(jsonobject.getInt("bindToken"));
			edituser.setAvatar(jsonobject.getString("avatar"));
			edituser.setTel(jsonobject.getString("tel"));
			edituser.setPassword(jsonobject.getString("password"));
			edituser.setSnValide(jsonobject.getString("snvalideMust"));
			edituser.setMessageCode(jsonobject.getInt("messageCode"));
			edituser.setNeedChangeEmail(jsonobject.getInt("need_change_email"));
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}

		return edituser;
	}

	public static ApiResult parseBindUser(String s) {
		s = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(s, true));
		ApiResult apiresult = new ApiResult();
		// Data is never null. A fresh BindUser is set first and filled in place.
		apiresult.setData(new BindUser());
		apiresult.setCode(0);

		try {
			JSONObject jsonobject;
			boolean flag;
			jsonobject = new JSONObject(s);
			flag = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
			((BindUser) apiresult.getData()).setTimestamp(jsonobject
					.getLong("expired_date"));
			// The top-level "expired_date" is required even on error responses. If it is absent,
			// the catch replaces the server's code with 0.
			if (flag && apiresult.getCode() == 1) {
				JSONObject jsonobject2 = new JSONObject(jsonobject.getString("data"));
				((BindUser) apiresult.getData()).setUid(jsonobject2
						.getString("uid"));
				((BindUser) apiresult.getData()).setUsername(jsonobject2
						.getString("username"));
				((BindUser) apiresult.getData()).setEmail(jsonobject2
						.getString("email"));
				((BindUser) apiresult.getData()).setRegDate(jsonobject2
						.getString("regdate"));
				((BindUser) apiresult.getData()).setBindToken(jsonobject2
						.getInt("bindToken"));
				((BindUser) apiresult.getData()).setAvatar((new StringBuilder(
						"http://")).append(jsonobject2.getString("avatar"))
						.toString());
				((BindUser) apiresult.getData()).setTel(jsonobject2
						.getString("tel"));
				((BindUser) apiresult.getData()).setPassword(jsonobject2
						.getString("password"));
				((BindUser) apiresult.getData()).setSnValide(jsonobject2
						.getString("snvalideMust"));
				((BindUser) apiresult.getData()).setMessageCode(jsonobject2
						.getInt("messageCode"));
				((BindUser) apiresult.getData()).setNeedChangeEmail(jsonobject2
						.getInt("need_change_email"));
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			// Fields set before the failing key remain on the returned BindUser.
			apiresult.setCode(0);
		}

		return apiresult;
	}

	/**
	 * Same as parseBindUser, but it reads only uid, username, email, password and
	 * need_change_email. A parse error also sets a fallback message.
	 */
	public static ApiResult parseBindUserBrief(String s) {
		s = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(s, true));
		ApiResult apiresult = new ApiResult();
		apiresult.setData(new BindUser());

		try {
			JSONObject jsonobject = new JSONObject(s);
			boolean flag = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
			((BindUser) apiresult.getData()).setTimestamp(jsonobject
					.getLong("expired_date"));
			if (flag && apiresult.getCode() == 1) {
				JSONObject jsonobject2 = new JSONObject(jsonobject.getString("data"));
				((BindUser) apiresult.getData()).setUid(jsonobject2
						.getString("uid"));
				((BindUser) apiresult.getData()).setUsername(jsonobject2
						.getString("username"));
				((BindUser) apiresult.getData()).setEmail(jsonobject2
						.getString("email"));
				((BindUser) apiresult.getData()).setPassword(jsonobject2
						.getString("password"));
				((BindUser) apiresult.getData()).setNeedChangeEmail(jsonobject2
						.getInt("need_change_email"));
			}
		}

		catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

	public static ApiResult parseStatus(String s) {
		s = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(s, true));
		ApiResult apiresult = new ApiResult();

		try {
			JSONObject jsonobject = new JSONObject(s);
			// The value is ignored, but a missing "success" key still counts as a parse error.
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

	public static ApiResult parseNewWekey(String s) {
		s = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(s, true));
		ApiResult apiresult = new ApiResult();

		try {
			JSONObject jsonobject = new JSONObject(s);
			boolean flag = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
			// Data holds "newwekey" only when both "success" is true and code is 1; otherwise it
			// stays null.
			if (flag && apiresult.getCode() == 1) {
				JSONObject jsonobject2 = new JSONObject(jsonobject.getString("data"));
				apiresult.setData(jsonobject2.getString("newwekey"));
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

	public static ApiResult parseRandom(String s) {
		s = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(s, true));
		ApiResult apiresult = new ApiResult();

		try {
			JSONObject jsonobject = new JSONObject(s);
			boolean flag = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
			if (flag && apiresult.getCode() == 1) {
				JSONObject jsonobject2 = new JSONObject(jsonobject.getString("data"));
				// Both "success" and code 1 are needed; otherwise data stays null.
				apiresult.setData(jsonobject2.getString("random"));
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

	/**
	 * Reads no top-level "msg", so the message is set only when parsing fails.
	 */
	public static ApiResult parseValueOne(String s) {
		s = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(s, true));
		ApiResult apiresult = new ApiResult();

		try {
			JSONObject jsonobject = new JSONObject(s);
			boolean flag = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			if (flag && apiresult.getCode() == 1) {
				JSONObject jsonobject2 = new JSONObject(jsonobject.getString("data"));
				// The key is the literal string "1" inside "data".
				apiresult.setData(jsonobject2.getString("1"));
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

	public static ApiResult parseMsg(String s) {
		s = UnicodeUtil.decodeUnicode(PassportCipher.decrypt(s, true));
		ApiResult apiresult = new ApiResult();

		try {
			JSONObject jsonobject = new JSONObject(s);
			boolean flag = jsonobject.getBoolean("success");
			apiresult.setCode(jsonobject.getInt("code"));
			apiresult.setMessage(jsonobject.getString("msg"));
			if (flag && apiresult.getCode() == 1) {
				JSONObject jsonobject2 = new JSONObject(jsonobject.getString("data"));
				// This is the "msg" inside "data", separate from the top-level "msg" stored as the
				// message.
				apiresult.setData(jsonobject2.getString("msg"));
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
			apiresult.setCode(0);
			apiresult.setMessage("服务器错误");
		}

		return apiresult;
	}

}

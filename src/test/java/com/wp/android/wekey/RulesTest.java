/*
 * Checks below the screens. PassportCipher must round-trip JSON that carries an expiry, and it
 * must refuse a changed verify field, bad Base64 or a past date while checking is on.
 * ResponseParser must map failed or empty answers to code 0, and UserKeyStore must save, replace,
 * load and delete users.
 */
package com.wp.android.wekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalnevo.crypto.PassportCipher;
import com.wp.android.wekey.bean.ApiResult;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.db.UserKeyStore;
import com.wp.android.wekey.parser.ResponseParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

import org.junit.Test;

/** The rules the account jobs rest on: the wire envelope, a failed answer, the account store. */
public class RulesTest extends WeKeyTestBase {

	/**
	 * Seconds since the epoch, moved by whole hours; negative hours give a date in the past.
	 */
	private static long inHours(int hours) {
		return System.currentTimeMillis() / 1000 + hours * 3600L;
	}

	@Test
	public void cipherRoundTripsAndRefusesBadVerifyOrPastDate() {
		String json = "{\"uid\":\"7\",\"expired_date\":" + inHours(1) + "}";
		String sealed = PassportCipher.encryptSafely(json);
		assertEquals(json, PassportCipher.decrypt(sealed, true));

		// MIME decoding copes with the line breaks in the sealed text, and changing the first hex
		// digit of verify to x must make decrypt return null.
		String envelope = new String(Base64.getMimeDecoder().decode(sealed), StandardCharsets.UTF_8);
		String badVerify = envelope.replaceFirst("\"verify\":\"[0-9a-f]", "\"verify\":\"x");
		assertNull(PassportCipher.decrypt(Base64.getEncoder().encodeToString(badVerify.getBytes()), true));
		assertNull(PassportCipher.decrypt("not base64 at all!", true));

		// With the flag false the expiry is not enforced, so the same past-dated text still
		// decrypts.
		String old = PassportCipher.encryptSafely("{\"expired_date\":" + inHours(-1) + "}");
		assertNull(PassportCipher.decrypt(old, true));
		assertNotNull(PassportCipher.decrypt(old, false));
	}

	@Test
	public void parserReportsAFailedAnswer() {
		String answer = PassportCipher.encryptSafely("{\"success\":false,\"code\":0,\"msg\":\"\\u7528\\u6237\\u540d\\u6216\\u5bc6\\u7801\\u9519\\u8bef\",\"expired_date\":"
				+ inHours(1) + "}");
		ApiResult result = ResponseParser.parseBindUser(answer);
		assertEquals(0, result.getCode());
		assertEquals("用户名或密码错误", result.getMessage());
		// A failed bind answer still yields a BindUser, with an empty uid.
		assertEquals("", ((BindUser) result.getData()).getUid());

		// An answer with no code and no msg falls back to code 0 and a generic server error
		// message.
		result = ResponseParser.parseStatus(PassportCipher.encryptSafely("{\"expired_date\":" + inHours(1) + "}"));
		assertEquals(0, result.getCode());
		assertEquals("服务器错误", result.getMessage());
	}

	@Test
	public void storeSavesLoadsReplacesAndDeletes() {
		UserKeyStore store = UserKeyStore.getInstance(app());
		BindUser user = new BindUser();
		user.setUid("42");
		user.setUsername("alice");
		user.setPassword("secret1");
		user.setTel("13812345678");
		store.saveUser(user);
		assertEquals("42", store.getCurrentUid());

		user.setSnValide("1");
		// Saving the same uid again replaces the entry instead of adding a second one.
		store.saveUser(user);
		HashMap users = store.loadAllUsers();
		assertEquals(1, users.size());
		BindUser loaded = (BindUser) users.get("42");
		assertEquals("alice", loaded.getUsername());
		assertEquals("13812345678", loaded.getTel());
		assertEquals("1", loaded.getSnValide());

		store.deleteUser("42");
		assertTrue(store.loadAllUsers().isEmpty());
	}
}

/*
 * Drives the account screens end to end under Robolectric with the base class's server helpers. It
 * covers login checks and binding, SMS confirmation on a new device, registration, switching the
 * current account, and reloading stored accounts after a restart. The helpers find a user's row in
 * the account tab by its name text, and a visible login marker on that row means the current
 * account. Replies arrive asynchronously, so the tests wait for them with waitFor before they
 * check the current user, the store and the marked rows.
 */
package com.wp.android.wekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wp.android.wekey.db.UserKeyStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Accounts are added, registered, switched and kept. */
public class AccountsTest extends WeKeyTestBase {

	/** The account tab's row for a user name, or null. */
	static View row(WeKey weKey, String name) {
		// Rows are matched on their exact name text, and null comes back when no row matches, so
		// marked throws on an unknown name.
		LinearLayout rows = (LinearLayout) weKey.findViewById(R.id.account_fm_user_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (((TextView) row.findViewById(R.id.account_item_user_name)).getText().toString().equals(name)) {
				return row;
			}
		}
		return null;
	}

	static boolean marked(WeKey weKey, String name) {
		return row(weKey, name).findViewById(R.id.account_item_user_login).getVisibility() == View.VISIBLE;
	}

	private static LoginDalnevo openLogin(WeKey weKey) {
		weKey.findViewById(R.id.account_add_user_layout).performClick();
		return next(weKey, LoginDalnevo.class);
	}

	private static void login(LoginDalnevo login, String name, String password) {
		login.usernameEdit.setText(name);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.accout_login_widget_login).performClick();
	}

	@Test
	public void loginChecksFieldsAndBindsTheAccount() {
		WeKey weKey = start(WeKey.class);
		String bound = bindNewAccount();
		LoginDalnevo login = openLogin(weKey);

		// Both fields fail at once: the name is empty and the password has three characters, below
		// the six-character minimum.
		login(login, "", "123");
		assertEquals("用户名不能为空", login.usernameEdit.getError().toString());
		assertEquals("密码必须大于等于6个字符", login.passwordEdit.getError().toString());
		login(login, bound, "secret1");
		assertEquals("帐号已经存在，请勿重复添加!", ShadowToast.getTextOfLatestToast());

		String name = newName();
		String uid = registerOnServer(name).getUid();
		// The wrong-password answer comes back asynchronously, so the test waits for the toast
		// instead of asserting at once.
		login(login, name, "wrong-password");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		login(login, name, "secret1");
		// A successful login finishes the login screen, makes the new account current and moves
		// the marker off the account bound earlier.
		waitFor(login::isFinishing);
		assertEquals(uid, app().getCurrentUser().getUid());
		assertTrue(marked(weKey, name));
		assertTrue(!marked(weKey, bound));
	}

	@Test
	public void loginFromANewDeviceAsksForTheSmsCode() throws Exception {
		WeKey weKey = start(WeKey.class);
		String name = newName();
		String tel = newTel();
		sms(tel, "ab" + registerOnServer(name).getUid());
		LoginDalnevo login = openLogin(weKey);

		login(login, name, "secret1");
		// The prompt keeps the first three digits and everything from index 8 on, and hides digits
		// four to eight; 13812345678 reads 138*****678.
		String sent = "我们已经向" + tel.substring(0, 3) + "*****" + tel.substring(8) + "发送了短信验证码";
		AlertDialog dialog = alert(sent);
		((EditText) dialog.findViewById(R.id.editName)).setText("1a");
		tap(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(app().getCurrentUser());

		login(login, name, "secret1");
		AlertDialog again = alert(sent);
		// The lazy prefix makes this take the first run of six digits in the last message sent to
		// that number.
		String code = lastSmsTo(tel).replaceAll(".*?(\\d{6}).*", "$1");
		((EditText) again.findViewById(R.id.editName)).setText(code);
		tap(again, DialogInterface.BUTTON_NEGATIVE);
		waitFor(login::isFinishing);
		assertEquals(name, app().getCurrentUser().getUsername());
		assertEquals(tel, app().getCurrentUser().getTel());
		assertTrue(marked(weKey, name));
	}

	@Test
	public void registerChecksFieldsThenRegistersLogsInAndBinds() {
		WeKey weKey = start(WeKey.class);
		LoginDalnevo login = openLogin(weKey);
		login.findViewById(R.id.account_login_widget_register).performClick();
		RegisterDalneVo register = next(login, RegisterDalneVo.class);
		View submit = register.findViewById(R.id.regiset_btn_submit);

		// A two-character name must fail, but only the presence of an error is checked, not its
		// text.
		register.usernameEdit.setText("ab");
		submit.performClick();
		assertNotNull(register.usernameEdit.getError());
		String name = newName();
		register.usernameEdit.setText(name);
		register.passwordEdit.setText("12345");
		submit.performClick();
		assertEquals("密码必须大于等于6个字符", register.passwordEdit.getError().toString());
		register.passwordEdit.setText("secret1");
		register.passwordAginEdit.setText("secret2");
		submit.performClick();
		assertEquals("两次输入密码不一致", register.passwordAginEdit.getError().toString());

		// A quote and a backslash in the password must not break the request: registration still
		// succeeds, logs in and marks the account.
		register.passwordEdit.setText("se\"c\\ret1");
		register.passwordAginEdit.setText("se\"c\\ret1");
		submit.performClick();
		waitFor(register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(name, app().getCurrentUser().getUsername());
		assertTrue(marked(weKey, name));

		RegisterDalneVo again = start(RegisterDalneVo.class);
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		assertEquals(LoginDalnevo.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingARowSwitchesTheCurrentAccount() {
		ActivityController<WeKey> controller = Robolectric.buildActivity(WeKey.class).setup();
		WeKey weKey = controller.get();
		String first = bindNewAccount();
		String second = bindNewAccount();
		assertTrue(marked(weKey, second));

		row(weKey, first).performClick();
		waitFor(() -> "切换帐号成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(first, app().getCurrentUser().getUsername());
		assertTrue(marked(weKey, first));
		assertTrue(!marked(weKey, second));
		assertEquals(app().getCurrentUser().getUid(), UserKeyStore.getInstance(app()).getCurrentUid());

		// The recreated activity must show a six-digit value other than 000000 before the second
		// switch; after TabsTest.blank, switching back must bring a six-digit value again.
		WeKey recreated = controller.recreate().get();
		waitFor(() -> TabsTest.digits(recreated).matches("\\d{6}") && !TabsTest.digits(recreated).equals("000000"));
		TabsTest.blank(recreated);
		row(recreated, second).performClick();
		waitFor(() -> second.equals(app().getCurrentUser().getUsername()) && TabsTest.digits(recreated).matches("\\d{6}"));
	}

	@Test
	public void accountsComeBackAfterARestart() throws Exception {
		String first = bindNewAccount();
		String second = bindNewAccount();

		// Singletons are cleared and the application runs onCreate again, so accounts come only
		// from storage: both are back and the last bound account is current.
		clearSingletons();
		app().onCreate();
		assertEquals(2, app().getUsers().size());
		assertEquals(second, app().getCurrentUser().getUsername());
		WeKey weKey = start(WeKey.class);
		assertTrue(marked(weKey, second));
		assertTrue(!marked(weKey, first));
	}
}

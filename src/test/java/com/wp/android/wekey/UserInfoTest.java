/*
 * Drives the UserInfo screen opened from an account row's info button: the shown fields and avatar
 * download, unbinding, email binding, phone binding by SMS, phone change and the avatar picker.
 * Each test binds a fresh account through WeKeyTestBase, opens the screen, then taps views,
 * dialogs and popup buttons. It idles the main looper after each tap so posted work runs before
 * the checks. Phones are simulated by posting SMS texts to the server's /sms endpoint.
 */
package com.wp.android.wekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wp.android.wekey.db.UserKeyStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The account info screen, opened from the info button of an account row. */
public class UserInfoTest extends WeKeyTestBase {

	private static UserInfo openInfo(WeKey weKey, String name) {
		// next asserts that the intent the row started targets UserInfo, then builds the activity
		// from it.
		AccountsTest.row(weKey, name).findViewById(R.id.account_item_userinfo).performClick();
		return next(weKey, UserInfo.class);
	}

	private static String text(UserInfo info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	private static String masked(String tel) {
		// Keeps the first 3 characters and everything from index 8 on. For example, "13812345678"
		// becomes "号码:138*****678". A number shorter than 8 characters throws.
		return "号码:" + tel.substring(0, 3) + "*****" + tel.substring(8);
	}

	private static void click(UserInfo info, int id) {
		info.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of a popup and tells whether the popup is still up. */
	private static boolean tapPopup(PopupWindow popup, int id) {
		popup.getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// false means the tapped button dismissed the popup.
		return popup.isShowing();
	}

	@Test
	public void infoShowsTheAccountAndLoadsItsAvatar() {
		WeKey weKey = start(WeKey.class);
		String name = bindNewAccount();
		UserInfo info = openInfo(weKey, name);
		ImageView icon = (ImageView) info.findViewById(R.id.user_info_icon);
		// The pixel at (32, 32) of the default icon is the reference. The wait below passes once
		// the shown bitmap differs there, meaning a downloaded avatar has replaced the
		// placeholder. Both bitmaps must be at least 33 pixels wide and high.
		int placeholder = BitmapFactory.decodeResource(info.getResources(), R.drawable.account_fm_item_user_icon_default)
				.getPixel(32, 32);

		assertEquals(name, text(info, R.id.user_info_username));
		assertEquals(app().getCurrentUser().getUid(), text(info, R.id.user_info_uid));
		assertEquals("未绑定手机号", text(info, R.id.user_info_tel));
		assertEquals("邮箱未绑定", text(info, R.id.user_info_email));
		waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(32, 32) != placeholder);
	}

	@Test
	public void unbindAsksThenRemovesTheAccountEverywhere() {
		WeKey weKey = start(WeKey.class);
		String name = bindNewAccount();
		String uid = app().getCurrentUser().getUid();
		UserInfo info = openInfo(weKey, name);

		click(info, R.id.info_widget_unbundling);
		// In this dialog the positive button cancels, as the toast and the still-present account
		// show.
		tap(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("取消解绑", ShadowToast.getTextOfLatestToast());
		assertTrue(app().getUsers().containsKey(uid));

		click(info, R.id.info_widget_unbundling);
		// The negative button confirms the unbind. The account must then be gone from the
		// in-memory map, the current user, the persisted store and the account list.
		tap(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		waitFor(info::isFinishing);
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertFalse(app().getUsers().containsKey(uid));
		assertNull(app().getCurrentUser());
		assertTrue(UserKeyStore.getInstance(app()).loadAllUsers().isEmpty());
		assertNull(AccountsTest.row(weKey, name));
	}

	@Test
	public void bindEmailChecksTheAddressThenSendsIt() {
		WeKey weKey = start(WeKey.class);
		UserInfo info = openInfo(weKey, bindNewAccount());

		click(info, R.id.user_info_bind_email_layout);
		((EditText) latestAlert().findViewById(R.id.bind_email_edit)).setText("not-an-address");
		// An address that fails the check is refused with a toast and nothing is sent.
		tap(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("邮箱输入错误!", ShadowToast.getTextOfLatestToast());

		click(info, R.id.user_info_bind_email_layout);
		((EditText) latestAlert().findViewById(R.id.bind_email_edit)).setText("me@wekey.test");
		tap(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> "邮件已经发送至您的邮箱，请确认后点击帐号刷新邮箱！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bindPhoneBySmsThenRefusesASecondBinding() throws Exception {
		WeKey weKey = start(WeKey.class);
		String name = bindNewAccount();
		String uid = app().getCurrentUser().getUid();
		UserInfo info = openInfo(weKey, name);

		click(info, R.id.user_info_bind_tel_layout);
		// The bind button closes the popup and sets content to two lower-case letters followed by
		// the uid. The next dialog asks the user to send that text to the service number.
		assertFalse(tapPopup(info.telPopup, R.id.btn_bind_tel));
		assertTrue(info.content.matches("[a-z]{2}" + uid));
		assertEquals("发送" + info.content + "到1069 0000 0000 00", shadowOf(latestAlert()).getMessage().toString());
		String tel = newTel();
		// The new number sends the code to the server before the dialog's negative button makes
		// the app fetch the binding.
		sms(tel, info.content);
		tap(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> masked(tel).equals(text(info, R.id.user_info_tel)));
		assertEquals(tel, app().getUsers().get(uid).getTel());

		click(info, R.id.user_info_bind_tel_layout);
		tapPopup(info.telPopup, R.id.btn_bind_tel);
		// Once a phone is bound, a second bind is refused.
		assertEquals("已经存在绑定的手机号", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changePhoneChecksTheNumberThenSendsTheServersCode() throws Exception {
		WeKey weKey = start(WeKey.class);
		String name = bindNewAccount();
		UserInfo info = openInfo(weKey, name);
		click(info, R.id.user_info_bind_tel_layout);
		tapPopup(info.telPopup, R.id.btn_change_tel);
		assertEquals("没有绑定的手机号,请先进行绑定", ShadowToast.getTextOfLatestToast());

		String oldTel = newTel();
		// An SMS of two letters plus the uid binds oldTel on the server, using the format checked
		// in the bind test. Clicking the row reloads the account, and the screen is reopened to
		// show the new number.
		sms(oldTel, "ab" + app().getCurrentUser().getUid());
		AccountsTest.row(weKey, name).performClick();
		waitFor(() -> oldTel.equals(app().getCurrentUser().getTel()));
		info = openInfo(weKey, name);
		assertEquals(masked(oldTel), text(info, R.id.user_info_tel));

		click(info, R.id.user_info_bind_tel_layout);
		tapPopup(info.telPopup, R.id.btn_change_tel);
		((EditText) latestAlert().findViewById(R.id.editName)).setText("1381234");
		// A 7-digit number fails the check with a toast.
		tap(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("手机号输入错误", ShadowToast.getTextOfLatestToast());

		click(info, R.id.user_info_bind_tel_layout);
		tapPopup(info.telPopup, R.id.btn_change_tel);
		String newTel = newTel();
		((EditText) latestAlert().findViewById(R.id.editName)).setText(newTel);
		tap(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		// After a valid number, the server's code comes back in a dialog whose message starts with
		// "发送".
		AlertDialog send = alert("发送");
		String message = shadowOf(send).getMessage().toString();
		assertTrue(message, message.matches("发送\\w+到1069 0000 0000 00"));
		// The code is the text between the two-character "发送" and "到". For example, "发送xy123到1069
		// 0000 0000 00" gives "xy123".
		sms(newTel, message.substring(2, message.indexOf('到')));
		tap(send, DialogInterface.BUTTON_NEGATIVE);
		// info was reassigned above, so the lambda needs this effectively final copy.
		UserInfo shown = info;
		waitFor(() -> masked(newTel).equals(text(shown, R.id.user_info_tel)));
	}

	@Test
	public void avatarPickerClosesFromEachButton() {
		WeKey weKey = start(WeKey.class);
		UserInfo info = openInfo(weKey, bindNewAccount());
		// The popup is reopened on each pass, because each of the three buttons must close it.
		for (int button : new int[] { R.id.btn_take_photo, R.id.btn_pick_photo, R.id.btn_cancel }) {
			click(info, R.id.user_info_icon);
			assertTrue(info.avatarPopup.isShowing());
			assertFalse(tapPopup(info.avatarPopup, button));
		}
	}
}

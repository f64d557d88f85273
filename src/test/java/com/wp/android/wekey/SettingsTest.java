/*
 * Exercises the settings tab rows under Robolectric: turning off the dynamic password for the
 * current user, sending feedback and cancelling a send midway, and opening and closing the about
 * screen. Rows are found by their position inside a tab view group, so reordering the layout
 * changes which row each test taps.
 */
package com.wp.android.wekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.db.UserKeyStore;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tab's rows. */
public class SettingsTest extends WeKeyTestBase {

	private static View settingsRow(WeKey weKey, int tabView, int index) {
		return ((ViewGroup) weKey.findViewById(tabView)).getChildAt(index);
	}

	@Test
	public void disableDynamicPasswordFlipsTheStoredFlag() {
		WeKey weKey = start(WeKey.class);
		View row = settingsRow(weKey, R.id.setting_tabview1, 0);
		row.performClick();
		// With no account bound, the row only shows a toast and opens no screen.
		assertEquals("没有设置当前帐号", ShadowToast.getTextOfLatestToast());

		bindNewAccount();
		String uid = app().getCurrentUser().getUid();
		row.performClick();
		ForbiddenDynamic screen = next(weKey, ForbiddenDynamic.class);
		View toggle = screen.findViewById(R.id.close_dynamic_btn);
		assertFalse(toggle.isSelected());
		toggle.performClick();
		waitFor(toggle::isSelected);
		// The flag changes both in memory and in the store, and a second tap sets it back to "0".
		assertEquals("1", app().getCurrentUser().getSnValide());
		assertEquals("1", ((BindUser) UserKeyStore.getInstance(app()).loadAllUsers().get(uid)).getSnValide());
		toggle.performClick();
		waitFor(() -> !toggle.isSelected());
		assertEquals("0", app().getUsers().get(uid).getSnValide());

		// A user the server does not know, added in memory as the current user, makes the change
		// fail: the toggle stays off and snValide stays empty.
		BindUser unknown = new BindUser();
		unknown.setUid("999999");
		unknown.setUsername("nobody");
		app().addUser(unknown);
		settingsRow(weKey, R.id.setting_tabview1, 0).performClick();
		screen = next(weKey, ForbiddenDynamic.class);
		View failing = screen.findViewById(R.id.close_dynamic_btn);
		failing.performClick();
		waitFor(() -> "更改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(failing.isSelected());
		assertEquals("", app().getCurrentUser().getSnValide());
	}

	@Test
	public void feedbackNeedsTextThenReachesTheServerOrIsCancelled() throws Exception {
		WeKey weKey = start(WeKey.class);
		View row = settingsRow(weKey, R.id.setting_tabview, 0);
		row.performClick();
		assertEquals("当前没有帐号登录，无法发送反馈信息", ShadowToast.getTextOfLatestToast());

		String name = bindNewAccount();
		row.performClick();
		FeedBack feedBack = next(weKey, FeedBack.class);
		View submit = feedBack.findViewById(R.id.feed_back_submit);
		submit.performClick();
		assertEquals("反馈信息不能为空...", ShadowToast.getTextOfLatestToast());
		((EditText) feedBack.findViewById(R.id.feed_back_edit)).setText("很好用");
		submit.performClick();
		waitFor(feedBack::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<String> received = server.feedback();
		// The server records the sender's name with the text, and the last entry must be this one.
		assertEquals("FEEDBACK from " + name + " <, >: 很好用", received.get(received.size() - 1));

		// A loopback socket on a free port with a backlog of 1 accepts the request but never
		// answers, which keeps the request open so it can be cancelled.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// The base URL comes from a system property, and startServer in the finally block
			// brings back the usual server for later tests.
			System.setProperty("wekey.baseUrl", "http://127.0.0.1:" + silent.getLocalPort());
			row.performClick();
			FeedBack waiting = next(weKey, FeedBack.class);
			((EditText) waiting.findViewById(R.id.feed_back_edit)).setText("还在吗");
			waiting.findViewById(R.id.feed_back_submit).performClick();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			silent.setSoTimeout(10000);
			try (Socket request = silent.accept()) {
				request.setSoTimeout(10000);
				// Reading one byte proves the request has arrived before the dialog is cancelled,
				// and the 10-second timeouts keep a request that never arrives from hanging the
				// test.
				request.getInputStream().read(); // the request is out, waiting for its answer
				loading.cancel();
				waitFor(() -> "取消提交成功".equals(ShadowToast.getTextOfLatestToast()));
			}
			// A cancelled send shows a toast but leaves the feedback screen open.
			assertFalse(waiting.isFinishing());
		} finally {
			startServer();
		}
	}

	@Test
	public void aboutOpensAndItsBackIconCloses() {
		WeKey weKey = start(WeKey.class);
		settingsRow(weKey, R.id.setting_tabview, 1).performClick();
		WeKeyAbout about = next(weKey, WeKeyAbout.class);
		about.findViewById(R.id.about_widget_back).performClick();
		assertTrue(about.isFinishing());
	}
}

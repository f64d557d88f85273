package com.wp.android.wekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnevo.utils.qrcode.activity.CaptureActivity;
import com.dalnevo.utils.qrcode.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.styleview.PullDownView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The dynamic password, QR login and journal tabs. */
public class TabsTest extends WeKeyTestBase {

	/**
	 * getDeclaredField looks only at the owner's own class, so a field declared in a superclass
	 * throws NoSuchFieldException here.
	 */
	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * The tag has the form "android:switcher:<pager id>:<index>". The result is null until the
	 * pager has made that page. These tests use index 1 for the dynamic password page and index 2
	 * for the journal page.
	 */
	private static Fragment page(WeKey weKey, int index) {
		return weKey.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_viewpager + ":" + index);
	}

	/**
	 * Each child of dynamic_num_layout holds one dynamic_num TextView, and the array keeps child
	 * order, so digits reads the password left to right.
	 */
	private static TextView[] digitViews(WeKey weKey) {
		ViewGroup digits = (ViewGroup) weKey.findViewById(R.id.dynamic_num_layout);
		TextView[] views = new TextView[digits.getChildCount()];
		for (int i = 0; i < views.length; i++) {
			views[i] = (TextView) digits.getChildAt(i).findViewById(R.id.dynamic_num);
		}
		return views;
	}

	static String digits(WeKey weKey) {
		StringBuilder text = new StringBuilder();
		for (TextView digit : digitViews(weKey)) {
			text.append(digit.getText());
		}
		return text.toString();
	}

	/** Blanks the shown password, so that the next code from the server shows as new. */
	static void blank(WeKey weKey) {
		for (TextView digit : digitViews(weKey)) {
			// "-" can never match \d{6}, so a waitFor on six digits passes only after a fresh code
			// has overwritten every box.
			digit.setText("-");
		}
	}

	private static void touch(View view, int action, int y) {
		// Calls onTouchEvent directly, skipping dispatch. The arguments are down time 0, event
		// time 0, the action, x = 10, the given y and no meta state.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	/** Live threads in the dynamic password's refresh loop. */
	private static long refreshThreads() {
		// Counts live threads whose stack has a run frame in a class ending ".LoginFragment". The
		// destroy check compares against this count rather than against zero.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(f -> f.getClassName().endsWith(".LoginFragment") && f.getMethodName().equals("run"))).count();
	}

	@Test
	public void dynamicPasswordComesFromTheServerAndRenews() throws Exception {
		// setup runs create, start and resume so the views exist. The controller is kept so the
		// activity can be destroyed at the end.
		ActivityController<WeKey> controller = Robolectric.buildActivity(WeKey.class).setup();
		WeKey weKey = controller.get();
		View wheel = weKey.findViewById(R.id.dynamic_code_progress);
		assertEquals("000000", digits(weKey));
		// With no current account, releasing a touch on the wheel only gives a toast asking the
		// user to set an account.
		touch(wheel, MotionEvent.ACTION_UP, 50);
		assertEquals("没有登录帐号，请先设置当前帐号", ShadowToast.getTextOfLatestToast());

		bindNewAccount();
		// After binding, the page replaces the initial "000000" with a server code without any
		// tap.
		waitFor(() -> digits(weKey).matches("\\d{6}") && !digits(weKey).equals("000000"));
		blank(weKey);
		touch(wheel, MotionEvent.ACTION_UP, 50);
		waitFor(() -> digits(weKey).matches("\\d{6}"));

		// Setting the private countdown to 2 forces a renewal within seconds. The renewal resets
		// it to 60, and the assertion allows a delta of 1 for a tick already taken.
		Field countdown = page(weKey, 1).getClass().getDeclaredField("countdown");
		countdown.setAccessible(true);
		countdown.setInt(page(weKey, 1), 2);
		blank(weKey);
		waitFor(() -> digits(weKey).matches("\\d{6}"));
		assertEquals(60, countdown.getInt(page(weKey, 1)), 1);

		long running = refreshThreads();
		controller.destroy();
		// Destroying the activity must end exactly one refresh loop thread.
		waitFor(() -> refreshThreads() == running - 1);
	}

	/** An NV21 camera frame showing a QR code of the text on white. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// NV21 holds a full Y plane of width*height bytes followed by interleaved VU at quarter
		// resolution, so the total is width*height*3/2. For example, a 640x480 preview needs
		// 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// Luma 255 makes the whole picture white.
		Arrays.fill(nv21, (byte) 255);
		// Chroma 128 is neutral, so the frame stays grey-scale.
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Each dark module gets luma 0, shifted 20 pixels right and down. This needs a
					// preview at least 220 pixels in both width and height, or the index overruns
					// or wraps rows.
					nv21[(y + 20) * size.width + x + 20] = 0;
				}
			}
		}
		return nv21;
	}

	@Test
	public void scanningAQrCodeLogsInForTheCurrentAccount() throws Exception {
		WeKey weKey = start(WeKey.class);
		bindNewAccount();
		weKey.findViewById(R.id.login_fragment_top_item_dynamic_qrcode).performClick();
		// The QR item switches the login page to its QR layout.
		assertEquals(View.VISIBLE, weKey.findViewById(R.id.login_fm_qrcode_layout).getVisibility());
		weKey.findViewById(R.id.login_fm_open_qrcode).performClick();
		// The open button starts CaptureActivity, which is built from that exact intent.
		ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class,
				shadowOf(weKey).getNextStartedActivity()).setup();
		CaptureActivity capture = scanner.get();

		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view))
				.getFakeSurfaceHolder();
		// Each callback registered on the fake holder is called by hand with surfaceCreated. This
		// is what opens the scanner's camera preview, as the next assertion checks.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The camera is read from the private field of the CameraManager singleton, the one
		// clearSingletons resets before each test.
		Camera camera = (Camera) field(CameraManager.getInstance(), "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		View viewfinder = capture.findViewById(R.id.viewfinder_view);
		// Drawing the viewfinder once makes it start its timer. Destroying the scanner sets the
		// timer back to null, which is checked afterwards.
		viewfinder.draw(new Canvas(Bitmap.createBitmap(viewfinder.getWidth(), viewfinder.getHeight(), Bitmap.Config.ARGB_8888)));
		assertTrue(field(viewfinder, "timer") != null);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An all-zero frame holds no code, so the scanner keeps running.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertFalse(capture.isFinishing());

		// This frame carries a readable code, so decoding it finishes the scanner and posts the
		// success toast.
		shadowOf(camera).invokePreviewCallback(frame("wekey-login:7f3a", size));
		waitFor(capture::isFinishing);
		assertEquals("扫码登录成功", ShadowToast.getTextOfLatestToast());
		scanner.destroy();
		assertEquals(null, field(viewfinder, "timer"));
		((com.wp.android.wekey.adapter.fragment.JournalFragment) page(weKey, 2)).onRefresh();
		// After a refresh, the journal's newest row must name the scan login.
		ListView list = ((PullDownView) weKey.findViewById(R.id.pull_down_view)).getListView();
		waitFor(() -> list.getAdapter().getCount() > 1
				&& ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.jurnal_login_log_methods))
						.getText().toString().startsWith("扫码登录"));
	}

	@Test
	public void journalListsPagesRefreshesAndLoadsMore() throws Exception {
		WeKey weKey = start(WeKey.class);
		TextView tip = (TextView) weKey.findViewById(R.id.journal_fail_tip);
		assertEquals("没有选择帐号！", tip.getText().toString());

		String name = newName();
		BindUser user = registerOnServer(name);
		// Adding an account that was registered but never bound makes the journal show its
		// empty-list tip.
		app().addUser(user);
		waitFor(() -> "没有登录日志".equals(tip.getText().toString()) && tip.getVisibility() == View.VISIBLE);

		// The test relies on each switch to this account adding one password login entry. Eleven
		// entries are one more than the first page of 10, which leaves one for load-more.
		for (int i = 0; i < 11; i++) {
			AccountsTest.row(weKey, name).performClick();
			waitFor(() -> "切换帐号成功!".equals(ShadowToast.getTextOfLatestToast()));
			ShadowToast.reset();
		}
		weKey.findViewById(R.id.fragment_tab_journal_layout).performClick();
		ListView list = ((PullDownView) weKey.findViewById(R.id.pull_down_view)).getListView();
		// The pull-down list wraps its adapter with header and footer views. The wrapped count is
		// the number of journal rows, and the last position overall is the footer clicked for
		// more.
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		waitFor(() -> adapter.getWrappedAdapter().getCount() == 10 && list.getChildCount() > 0);
		assertEquals(View.GONE, tip.getVisibility());
		View first = adapter.getView(0, null, list);
		assertEquals("密码登录WeKey", ((TextView) first.findViewById(R.id.jurnal_login_log_methods)).getText().toString());
		assertEquals("本机", ((TextView) first.findViewById(R.id.jurnal_login_log_content)).getText().toString());

		ConnectivityManager network = (ConnectivityManager) weKey.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The wifi info is kept so it can be restored after the offline attempt.
		NetworkInfo wifi = network.getActiveNetworkInfo();
		// With no active network, load-more fails with a toast and adds no rows.
		shadowOf(network).setActiveNetworkInfo(null);
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		waitFor(() -> "网络错误，获取日志失败".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(network).setActiveNetworkInfo(wifi);
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		waitFor(() -> adapter.getWrappedAdapter().getCount() == 11);

		// Pressing at y 10, dragging to 250 and releasing is a pull to refresh. It reloads the
		// first page, so the count drops back from 11 to 10.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 250);
		touch(list, MotionEvent.ACTION_UP, 250);
		waitFor(() -> adapter.getWrappedAdapter().getCount() == 10);
	}
}

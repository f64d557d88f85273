package com.wp.android.wekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.dalnevo.android.error.ApiException;
import com.dalnevo.android.mode.JsonBuilder;
import com.dalnevo.android.request.RequestFactory;
import com.dalnevo.android.request.ResponseCallback;
import com.dalnevo.utils.qrcode.camera.CameraManager;
import com.wp.android.wekey.bean.BindUser;
import com.wp.android.wekey.db.UserKeyStore;
import com.wp.android.wekey.parser.ResponseParser;
import com.wp.android.wekey.styleview.LoadingDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import passport.PassportServer;

/**
 * Test helper: one passport stand-in for the run, the app's base URL pointed at it, and the app's
 * singletons cleared before each test (Robolectric gives every test a new Application).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WeKeyTestBase {
	static PassportServer server;
	private static int names;

	@BeforeClass
	public static void startServer() {
		if (server == null) {
			server = PassportServer.start(0);
		}
		System.setProperty("wekey.baseUrl", "http://127.0.0.1:" + server.getPort());
	}

	@Before
	public void clearSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { UserKeyStore.class, RequestFactory.class, LoadingDialog.class,
				JsonBuilder.class, CameraManager.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// The application was created before this ran, from the store the last test left.
		app().onCreate();
		wifi();
	}

	/** Lets the requests this test started, and those their answers start, end within it. */
	@After
	public void finishRequests() {
		for (int round = 0; round < 3; round++) {
			AtomicBoolean done = new AtomicBoolean();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
			waitFor(done::get);
		}
	}

	/** The device's network as a phone reports it: Robolectric's default one names no network. */
	static void wifi() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network.getActiveNetworkInfo()).setExtraInfo("\"wekey-wifi\"");
	}

	static WeKeyApplication app() {
		return (WeKeyApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, letting network answers arrive, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static String newName() {
		return "user" + System.nanoTime() % 100000 + "_" + (++names);
	}

	static String newTel() {
		return String.format("138%08d", (System.nanoTime() / 1000 + (++names)) % 100000000);
	}

	/** Registers an account on the server through the app's request stack, binding nothing. */
	static BindUser registerOnServer(String name) {
		JsonBuilder json = JsonBuilder.getInstance();
		json.reset();
		json.putString("username", name);
		json.putString("password", "secret1");
		json.putString("token", "");
		json.putExpiredDate();
		BindUser[] user = new BindUser[1];
		RequestFactory.getInstance(app()).register(json.toString(), new ResponseCallback() {
			public void onSuccess(String content) {
				user[0] = (BindUser) ResponseParser.parseBindUserBrief(content).getData();
			}

			public void onError(ApiException e) {
			}

			public void onCancel() {
			}
		});
		waitFor(() -> user[0] != null);
		return user[0];
	}

	/** The user's phone sends an SMS to the service number. */
	static void sms(String from, String text) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/sms").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("from=" + from + "&text=" + URLEncoder.encode(text, "UTF-8")).getBytes());
		assertEquals(200, c.getResponseCode());
	}

	/** The text of the last SMS the server sent to a phone, as the phone shows it. */
	static String lastSmsTo(String tel) {
		List<String> outbox = server.outbox();
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i).startsWith("SMS to " + tel + ": ")) {
				return outbox.get(i).substring(("SMS to " + tel + ": ").length());
			}
		}
		return null;
	}

	static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The activity the app started last from the given one, brought up. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue(intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps a dialog's button; the dialog answers through the main looper. */
	static void tap(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Runs the main looper until the latest dialog is up with a title or message starting with the text. */
	static AlertDialog alert(String start) {
		waitFor(() -> latestAlert() != null && latestAlert().isShowing()
				&& (String.valueOf(shadowOf(latestAlert()).getTitle()).startsWith(start)
						|| String.valueOf(shadowOf(latestAlert()).getMessage()).startsWith(start)));
		return latestAlert();
	}

	/** Registers a new account through RegisterDalneVo; it ends bound and current. */
	static String bindNewAccount() {
		String name = newName();
		RegisterDalneVo register = start(RegisterDalneVo.class);
		register.usernameEdit.setText(name);
		register.passwordEdit.setText("secret1");
		register.passwordAginEdit.setText("secret1");
		register.findViewById(R.id.regiset_btn_submit).performClick();
		waitFor(() -> app().getCurrentUser() != null && app().getCurrentUser().getUsername().equals(name));
		return name;
	}

}

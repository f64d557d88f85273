package com.wp.android.wekey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import passport.PassportServer;

/**
 * The start (README): the host's part only. Robolectric creates the app from its manifest; this
 * starts the passport stand-in on 127.0.0.1, starts the launcher WelcomeActivity, lets the app run,
 * brings up each screen the app starts, then prints the screen that is up and saves its picture.
 * Run: mvn -q test -Dtest=StartWeKey [-Dwekey.runMillis=4000]
 */
@RunWith(RobolectricTestRunner.class)
public class StartWeKey {

	@Test
	public void run() throws Exception {
		PassportServer server = PassportServer.start(0);
		System.setProperty("wekey.baseUrl", server.baseUrl());
		System.out.println("passport stand-in on " + server.baseUrl());

		WeKeyTestBase.wifi();
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		long end = System.currentTimeMillis() + Long.getLong("wekey.runMillis", 4000L);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
			}
			Thread.sleep(50);
		}

		System.out.println("screen up: " + screen.getClass().getName());
		View decor = screen.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/wekey-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/wekey-screen.png");
		server.stop();
	}
}

package com.melveto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.GameServer;

/**
 * The start command (README): does the phone's part for one front-end under Robolectric. It
 * creates the front-end's SplashActivity, runs the main looper, starts the activity the splash
 * screen asks for with the intent it built, lets it run against the server stand-in (started here
 * when none is running) for the given seconds, and writes a PNG of the window.
 * System properties: frontend (center, dezhou, zipai), seconds, png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrontEndStart {

	@Test
	public void start() throws Exception {
		String frontend = System.getProperty("frontend", "center");
		long seconds = Long.parseLong(System.getProperty("seconds", "10"));
		String png = System.getProperty("png", "target/" + frontend + ".png");
		startServerIfNone();

		Class<? extends Activity> splash = Class.forName("com.melveto." + frontend + ".huawei.SplashActivity")
				.asSubclass(Activity.class);
		Activity splashActivity = Robolectric.buildActivity(splash).setup().get();
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			runFor(100);
			next = shadowOf(splashActivity).getNextStartedActivity();
		}
		Activity activity = splashActivity;
		if (next != null) {
			Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(target, next).setup().get();
		}
		for (long t = 0; t < seconds * 1000; t += 100) {
			runFor(100);
		}
		writePng(activity.getWindow().getDecorView(), png);
	}

	private static void startServerIfNone() throws IOException {
		try {
			new GameServer("localhost").start(5000, 80);
		} catch (BindException e) {
			// a stand-in is already running
		}
	}

	/** The main looper runs for the given time while the app's own threads run beside it. */
	private static void runFor(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void writePng(View root, String file) throws IOException {
		int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

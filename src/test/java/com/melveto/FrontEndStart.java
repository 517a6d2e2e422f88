/*
 * Reads the front-end name, run length and output path from system properties. It starts that
 * front-end's Huawei SplashActivity through AppHarness, runs the looper for the given seconds, and
 * draws the window's decor view into a PNG file. The class name is built from the front-end name,
 * so frontend=dezhou loads com.melveto.dezhou.huawei.SplashActivity.
 */
package com.melveto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): does the phone's part for one front-end under Robolectric. It
 * creates the front-end's SplashActivity, runs the main looper, starts the activity the splash
 * screen asks for with the intent it built, lets it run against the server stand-in (started here
 * when none is running) for the given seconds, and writes a PNG of the window.
 * System properties: frontend (center, dezhou, zipai), seconds, png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrontEndStart {

	@Test
	public void start() throws Exception {
		String frontend = System.getProperty("frontend", "center");
		long seconds = Long.parseLong(System.getProperty("seconds", "10"));
		// Without a png property, the image goes under target/, for example target/zipai.png;
		// FileOutputStream fails when that directory does not exist.
		String png = System.getProperty("png", "target/" + frontend + ".png");
		Activity activity = AppHarness.start(Class.forName("com.melveto." + frontend + ".huawei.SplashActivity")
				.asSubclass(Activity.class));
		AppHarness.runFor(seconds * 1000);
		writePng(activity.getWindow().getDecorView(), png);
	}

	private static void writePng(View root, String file) throws IOException {
		// A view that was never laid out has a width or height of 0, which createBitmap rejects,
		// so each side is kept to at least one pixel.
		int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}

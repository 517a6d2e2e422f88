/*
 * Robolectric helpers that every front-end run goes through. server() starts one GameServer per
 * JVM, and start() calls it first, so a front-end always has a server to reach. start() then
 * creates the given splash activity, polls for the activity it asks for and builds that one.
 * runFor moves the main looper in 50 ms steps, with a real sleep before each step, so the app's
 * own threads keep pace with looper time. runUntil polls a condition between those steps.
 */
package com.melveto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.GameServer;

/**
 * The host's part under Robolectric, shared by the start command and the tests: the server
 * stand-in (one per JVM), the start of a front-end as the phone does it, and running the main
 * looper while the app's own threads run.
 */
public class AppHarness {
	/**
	 * Stays set for the rest of the JVM once created, even when its start failed, so later calls
	 * never try to start a server again.
	 */
	private static GameServer server;

	/**
	 * The stand-in on the ports the client uses, at the address the system property standin.address
	 * names (the one the JVM's hosts file gives the client's host name); none is started when one
	 * is already running there.
	 */
	public static synchronized GameServer server() throws IOException {
		if (server == null) {
			server = new GameServer(System.getProperty("standin.address", "127.0.0.1"));
			try {
				// A BindException on either port leaves this object stopped but still returned;
				// clients then reach whatever already listens on those ports.
				server.start(5000, 80);
			} catch (BindException e) {
				server.stop(); // another stand-in is running
			}
		}
		return server;
	}

	/** Creates the splash screen, waits for the activity it asks for, and starts that activity with its intent. */
	public static Activity start(Class<? extends Activity> splash) throws Exception {
		server();
		// the phone's media volume at half, as a phone has it (Robolectric's is 0): the first start takes it as the game's
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
		// its shared storage mounted, as a phone has it (Robolectric's starts removed): the app keeps the first storage path it finds
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity splashActivity = Robolectric.buildActivity(splash).setup().get();
		Intent next = null;
		// At most 50 polls of 100 ms each, so the splash screen gets about five seconds of looper
		// time; the loop ends at the first started intent it sees.
		for (int i = 0; i < 50 && next == null; i++) {
			runFor(100);
			next = shadowOf(splashActivity).getNextStartedActivity();
		}
		// When nothing was started in that time, the splash activity itself is returned, so
		// callers still get a live activity.
		if (next == null) {
			return splashActivity;
		}
		// The class is loaded from the intent's component name, and the same intent goes to
		// buildActivity, so the new activity receives the extras the splash put there.
		Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(target, next).setup().get();
	}

	/** The main looper runs for the given time while the app's own threads run beside it. */
	public static void runFor(long millis) throws InterruptedException {
		// Time is taken in 50 ms steps, so it rounds up: 120 runs three steps (at 0, 50 and 100),
		// and 0 runs none.
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs the main looper until the condition holds or the time is up; tells which. */
	public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		// Checks before each step and once more after the last one, so a condition met during the
		// final step still counts; with millis of 0 there is exactly one check.
		for (long t = 0; t < millis; t += 50) {
			if (condition.getAsBoolean()) {
				return true;
			}
			runFor(50);
		}
		return condition.getAsBoolean();
	}
}

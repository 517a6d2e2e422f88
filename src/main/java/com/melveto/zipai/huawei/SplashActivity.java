/*
 * Shows a landscape splash view, registers with ExitApplication, and posts LaunchGameTask after
 * 1000 ms. launchGame builds the LaunchRequest that opens City78Activity with a random license id
 * and the splash and game identifiers.
 */
package com.melveto.zipai.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;

import com.android.city78.ExitApplication;
import com.android.city78.LaunchRequest;
import com.android.city78.SplashFooterView;
import com.android.city78.GameUtils;

import java.util.Random;

public class SplashActivity extends Activity {
	private static String logTag = "City78Activity";
	private static SplashActivity instance = null;

	SplashFooterView gameView;
	Random random = new Random();
	/**
	 * nextInt(9999999) returns 0 to 9999998, so the id lies between 1000000 and 10999998. A new id
	 * is drawn for each activity instance.
	 */
	private int licenseId = 1000000 + random.nextInt(9999999);

	/**
	 * The license id and splash identifiers travel as intent extras under the same keys that
	 * City78Activity later reads back through GameUtils.
	 */
	final void launchGame() {
		Intent intent = new Intent("city78.intent.action");
		LaunchRequest r = new LaunchRequest(intent);
		r.setClassName("com.melveto.zipai.huawei", "com.melveto.zipai.huawei.City78Activity");
		r.addCategory("android.intent.category.city78");
		r.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		r.putIntExtra("City78LicenseID", licenseId);
		r.putStringExtra("SplashActivityPackage", "com.melveto.zipai.huawei");
		r.putStringExtra("SplashActivity",
				"com.melveto.zipai.huawei.SplashActivity");
		r.putStringExtra("GameName", "Zipai");
		r.start();
		startActivity(r.getIntent());
	}

	/**
	 * Resets the configuration to defaults on every call, so resources ignore device settings such
	 * as font scale.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameUtils.setGameId(1002);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// The longer side is always used as the width, so a portrait report such as 1080×1920
		// still gives a width of 1920 and a height of 1080.
		Display w = getWindowManager().getDefaultDisplay();
		int width, height;
		if (w.getWidth() > w.getHeight()) {
			width = w.getWidth();
			height = w.getHeight();
		} else {
			height = w.getWidth();
			width = w.getHeight();
		}

		gameView = new SplashFooterView(this, "Zipai",
				"com.melveto.zipai.huawei");
		gameView.layout(0, 0, width, height);
		setContentView(gameView);

		instance = this;
		ExitApplication.getInstance().registerActivity(this);

		Handler handler = new Handler();
		// The task runs on this thread's looper after a 1000 ms delay, so the splash stays on
		// screen for at least that long.
		handler.postDelayed(new LaunchGameTask(this), 1000);

	}
}

/*
 * Shows a landscape splash screen and then hands off to City78Activity. onCreate sets the game ID
 * and forces no title and landscape. It then sizes a SplashFooterView to the display, registers
 * with ExitApplication and posts a LaunchTask. launchGame builds the LaunchRequest that starts
 * City78Activity with this instance's license ID and splash details.
 */
package com.melveto.dezhou.huawei;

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
	Random random = new Random();
	/**
	 * Drawn once per instance: nextInt(9999999) gives 0 to 9999998, so the ID lies between 1000000
	 * and 10999998.
	 */
	private int licenseId = (1000000 + random.nextInt(9999999));
	SplashFooterView gameView;

	final void launchGame() {
		Intent intent = new Intent("city78.intent.action");
		LaunchRequest launchRequest = new LaunchRequest(intent);
		launchRequest.setClassName("com.melveto.dezhou.huawei", "com.melveto.dezhou.huawei.City78Activity");
		launchRequest.addCategory("android.intent.category.city78");
		// 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
		launchRequest.addFlags(0x10000000);
		launchRequest.putIntExtra("City78LicenseID", licenseId);
		launchRequest.putStringExtra("SplashActivityPackage", "com.melveto.dezhou.huawei");
		launchRequest.putStringExtra("SplashActivity", "com.melveto.dezhou.huawei.SplashActivity");
		launchRequest.putStringExtra("GameName", "Dezhou");
		launchRequest.start();
		startActivity(launchRequest.getIntent());
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameUtils.setGameId(1002);
		// 强制无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制为横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		Display display = this.getWindowManager().getDefaultDisplay();
		int w = 0;
		int h = 0;
		// Takes the longer side as width, so the view is laid out landscape even if the display
		// still reports portrait; e.g. 720x1280 gives w 1280, h 720.
		if (display.getWidth() > display.getHeight()) {
			w = display.getWidth();
			h = display.getHeight();
		} else {
			w = display.getHeight();
			h = display.getWidth();
		}
		gameView = new SplashFooterView(this, "Dezhou", "com.melveto.dezhou.huawei");
		gameView.layout(0, 0, w, h);
		setContentView(gameView);
		instance = this;

		ExitApplication.getInstance().registerActivity(this);

		Handler mHandStart = new Handler();
		// The delay keeps the splash visible for about one second before LaunchTask runs.
		mHandStart.postDelayed(new LaunchTask(this), 1000);
	}
}

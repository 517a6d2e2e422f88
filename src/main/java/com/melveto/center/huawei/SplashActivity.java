/*
 * Shows a footer splash for one second, then opens City78Activity. It sizes the splash to the
 * landscape screen and registers with ExitApplication. It posts DelayedStartTask, which presumably
 * calls launchGame. launchGame builds an explicit intent carrying a random license id, the splash
 * package and the game name, which City78Activity later uses to check its messages.
 */
package com.melveto.center.huawei;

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
	SplashFooterView splashView;
	private static String logTag = "City78Activity";
	private static SplashActivity instance = null;
	Random random = new Random();
	/**
	 * nextInt(9999999) returns 0 to 9999998, so the id falls between 1000000 and 10999998.
	 */
	private int licenseId = 1000000 + random.nextInt(9999999);
	
	/**
	 * Targets City78Activity by class name and starts it in a new task. Both request.start() and
	 * startActivity are given the same intent.
	 */
	final void launchGame() {
		Intent intent = new Intent("city78.intent.action");
		LaunchRequest request = new LaunchRequest(
				intent);
		request.setClassName("com.melveto.center.huawei", "com.melveto.center.huawei.City78Activity");
		request.addCategory("android.intent.category.city78");
		request.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		request.putIntExtra("City78LicenseID", licenseId);
		request.putStringExtra("SplashActivityPackage", "com.melveto.center.huawei");
		request.putStringExtra("SplashActivity", "com.melveto.center.huawei.SplashActivity");
		request.putStringExtra("GameName", "City78");
		request.start();
		startActivity(request.getIntent());
	}

	@Override
	public Resources getResources() {// 不更改系统设置中设置的字体
		Resources res = super.getResources();     
		Configuration config=new Configuration(); 
		config.setToDefaults();	
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The platform code is set before anything reads GameUtils.getMarketId.
		GameUtils.setGameId(1002);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Display screen = SplashActivity.this.getWindowManager().getDefaultDisplay();
		int nScreenW = 0, nScreenH = 0;
		// Whatever orientation the device reports, nScreenW ends up as the longer side. A 720x1280
		// portrait reading becomes 1280x720.
		if (screen.getWidth() > screen.getHeight()) {
			nScreenW = screen.getWidth();
			nScreenH = screen.getHeight();
		} else {
			nScreenW = screen.getWidth();
			nScreenH = screen.getHeight();
			int tmp = nScreenW;
			nScreenW = nScreenH;
			nScreenH = tmp;
		}
		splashView = new SplashFooterView(SplashActivity.this, "City78", "com.melveto.center.huawei");
		splashView.layout(0, 0, nScreenW, nScreenH);
		setContentView(splashView);
		
		instance = this;
		ExitApplication.getInstance().registerActivity(SplashActivity.this);
		
		// The one-second delay keeps the splash on screen before the game starts.
		new Handler().postDelayed(new DelayedStartTask(SplashActivity.this), 1000l);
	}
}

/*
 * Hosts the game client and connects it to the GameServiceSDK for login, payment, update checks
 * and the floating window. onCreate builds the static GameClient bridge and stores this activity
 * in the static instance, and every lifecycle override then forwards to that bridge. Login and
 * payment outcomes are packed into LaunchRequest objects tagged by a "CmdName" extra and passed to
 * bridge.handleServerResponse. The progress spinner is shown before login and hidden when a login
 * or pay result is sent. The send methods depend on onCreate having already set bridge and
 * instance.
 */
package com.melveto.dezhou.huawei;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.android.city78.ExitApplication;
import com.android.city78.GameClient;
import com.android.city78.LaunchRequest;
import com.android.city78.GameUtils;
import com.melveto.common.RsaSignature;
import com.melveto.common.net.ReqTask;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.view.GameServiceBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class City78Activity extends GameServiceBaseActivity {

	/**
	 * Built in the constructor around this activity and handed to PayHelper.pay, so every payment
	 * reports back through the same handler.
	 */
	private GameEventHandler payResultHandler = null;
	/**
	 * Static and assigned only in onCreate; the lifecycle overrides and send methods dereference
	 * it, so they depend on onCreate having run first.
	 */
	private static GameClient bridge = null;
	public static ProgressDialog progressDialog;

	public static Handler messageHandler = new MessageHandler();

	String channel = null;

	/**
	 * Set in onCreate and used as the context for each LaunchRequest the send methods build.
	 */
	static City78Activity instance = null;

	public City78Activity() {
		super();

		payResultHandler = new PayResultHandler(this);

	}

	void login(int style) {
		// The spinner stays up until hideProgress runs; sendLoginResult and sendPayResult are the
		// methods here that call it.
		showProgress();
		GameServiceSDK.login(City78Activity.this, new LoginHandler(this), style);
	}

	/**
	 * 用私钥签名数据。
	 */
	String signData(String noSign) {
		String sign = null;
		try {
			// The field channel is passed as RsaSignature's second argument; if signing throws,
			// the stack trace is printed and null is returned.
			sign = RsaSignature.sign(noSign.getBytes("UTF-8"), channel);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sign;
	}

	void logDebug(String msg) {
		Log.d("City78Activity", msg);
	}

	final void initSdk() {

		GameServiceSDK.init(this, "YOUR_APP_ID", "YOUR_CP_ID", "com.melveto.majiang.huawei.installnewtype.provider", new InitSdkHandler(this));
	}

	final void checkGameUpdate() {
		GameServiceSDK.checkUpdate(this, new UpdateHandler(this));
	}

	/** 显示等待圈 */
	public void showProgress() {

		// Goes through runOnUiThread so SDK callbacks on other threads can call it safely.
		runOnUiThread(new ShowProgressTask(this));
	}

	public void handlePay(LaunchRequest req) {
		String sBuyItem = req.getBundleString("sBuyItem", "");
		String sAttach = req.getBundleString("sAttach", "");
		String iBuyID = req.getBundleInt("iBuyID", 0) + "";
		int iPrice = req.getBundleInt("iPrice", 0);
		// Whole units only: iPrice 650 gives 6 and then "6.00", so the amount check below always
		// sees two decimal places.
		String amount = iPrice / 100 + ".00";
		Log.e("City78Activity", "HuaweiPay:" + sBuyItem + "," + sAttach + "," + amount + "," + iBuyID);

		// A price of zero or less skips the whole method quietly, with no toast.
		if (iPrice > 0) {
			// sBuyItem：商品名称
			// sAttach：支付备注
			// iPrice：支付金额 (分)
			// iBuyID: 商品ID
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss", Locale.US);
			// The 14-digit timestamp, a hyphen and the item ID, so the same item bought in
			// different seconds gets different IDs.
			String requestId = sdf.format(new Date()) + "-" + iBuyID;

			// The checks run in order, and the first one that fails shows a toast and blocks
			// payment; pay is called only when all of them pass.
			if (!Pattern.matches("^\\d+[.]\\d{2}$", amount)) {
				Toast.makeText(getApplicationContext(), "字符异常：" + amount, Toast.LENGTH_SHORT).show();

			} else if ("".equals(sBuyItem)) {
				Toast.makeText(getApplicationContext(), "字符异常：" + sBuyItem, Toast.LENGTH_SHORT).show();

			} else if (Pattern.matches(".*[#\\$\\^&*)=|\",/<>\\?:].*", sBuyItem)) {
				Toast.makeText(getApplicationContext(), "字符异常：" + sBuyItem, Toast.LENGTH_LONG).show();

			} else if ("".equals(sAttach)) {
				Toast.makeText(getApplicationContext(), "字符异常：" + sAttach, Toast.LENGTH_SHORT).show();

			} else if (Pattern.matches(".*[#\\$\\^&*)=|\",/<>\\\\?\\^:].*", sAttach)) {
				Toast.makeText(getApplicationContext(), "字符异常：" + sAttach, Toast.LENGTH_LONG).show();

			} else {
				PayHelper.pay(this, amount, sBuyItem, sAttach, requestId, payResultHandler);
			}
		}
	}

	public void loginByPlatform(String PlatformName) {

		// QQ and Weixin do nothing and unknown names are ignored; only "ThirdPart" starts an SDK
		// login, with style 1.
		if ("QQ".equals(PlatformName) || "Weixin".equals(PlatformName)) {

		} else if ("Weibo".equals(PlatformName)) {
			logDebug("暂时不支持微博登录");
		} else if ("Quest".equals(PlatformName)) {
			Log.d("City78Activity", "游客登录中~~~");
		} else if ("ThirdPart".equals(PlatformName)) {
			login(1);
		} else if ("Logout".equals(PlatformName)) {
			GameServiceSDK.hideFloatWindow(City78Activity.this); // 隐藏浮标
		}
	}

	public void sendPayResult(String PlatformName, String PayResult) {
		// The progress spinner is hidden only after the result has been forwarded to the bridge.
		LaunchRequest loginResponse = new LaunchRequest(instance);
		loginResponse.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
		loginResponse.putStringExtra("CmdName", "PayResult");
		loginResponse.putStringExtra("Platform", PlatformName);
		loginResponse.putStringExtra("PayResult", PayResult);
		bridge.handleServerResponse(loginResponse);
		hideProgress();
	}

	public void sendLoginResult(String PlatformName, String nickName, String openID, String headURL) {
		// The spinner is hidden and the float window shown before the response is forwarded.
		hideProgress();
		GameServiceSDK.showFloatWindow(City78Activity.this); // 显示浮标
		LaunchRequest loginResponse = new LaunchRequest(instance);
		loginResponse.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
		loginResponse.putStringExtra("CmdName", "LoginResult");
		loginResponse.putStringExtra("Platform", PlatformName);
		loginResponse.putStringExtra("nick_name", nickName);
		loginResponse.putStringExtra("open_id", openID);
		loginResponse.putStringExtra("UploadHeadUrl", headURL);
		loginResponse.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
		loginResponse.putStringExtra("SplashActivityPackage", GameUtils.getResourcePackage());
		loginResponse.putStringExtra("SplashActivity", GameUtils.getSplashActivity());
		loginResponse.putStringExtra("GameName", GameUtils.getGameName());
		bridge.handleServerResponse(loginResponse);
	}

	/** 隐藏等待圈 */
	public void hideProgress() {
		runOnUiThread(new DismissProgressTask(this));
	}

	public void handleThirdAuth(LaunchRequest req) {
		String sLoginType = req.getBundleString("LoginType", "");
		Log.e("City78Activity", "loginThirdAuth:" + sLoginType);

		loginByPlatform(sLoginType);
	}

	public void handleShare(LaunchRequest req) {
		String sShareType = req.getBundleString("ShareType", "");
		String sTitle = req.getBundleString("sTitle", "");
		String sDesc = req.getBundleString("sDesc", "");
		String sUrl = req.getBundleString("sUrl", "");
		if (sShareType.equals("PYQ") || sShareType.equals("Weixin")) {
			logDebug("暂时不支持Weixin分享");
		} else if (sShareType.equals("QQ")) {
			logDebug("暂时不支持QQ分享");
		} else if (sShareType.equals("Weibo")) {
			logDebug("暂时不支持微博分享");
		} else {
			logDebug("未知的分享");
		}
	}

	@Override
	public Resources getResources() {
		// Every call resets the configuration to defaults, which sets fontScale to 1, so the
		// system font size does not change the game's layout.
		Resources resources = super.getResources();
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are passed on so the bridge can finish an image pick it started.
		bridge.onImagePicked(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 强制无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 强制为横屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 实例化GameClient
		bridge = new GameClient(City78Activity.this, getIntent(), messageHandler);

		// Assigned after the bridge exists, so the send methods never see an instance without a
		// bridge.
		instance = this;

		ExitApplication.getInstance().registerActivity(this);

		// Runs in the background; ConfigCallback handles the reply after onCreate returns.
		ReqTask reqTask = new ReqTask(new ConfigCallback(this), null, "https://pay.gamevendor.example/pay/getHWBuoyPrivate");
		reqTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放GameClient资源
		bridge.releaseResources();

		// progressDialog is static and can outlive this activity, so it is cancelled here to avoid
		// leaving its window open.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The bridge alone decides whether a key is consumed; super.onKeyDown is never called.
		return bridge.handleKeyEvent(keyCode, event);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matched by onResume, which restores the volume and shows the float window again.
		bridge.muteAll();
		GameServiceSDK.hideFloatWindow(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		bridge.onIdle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bridge.restoreVolume();
		GameServiceSDK.showFloatWindow(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		bridge.pauseMusic();
	}

}

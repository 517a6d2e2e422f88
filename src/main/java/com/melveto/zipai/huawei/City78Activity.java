/*
 * Hosts the game in a landscape, title-less activity and connects the game client to the game
 * service SDK for login, payment and the floating window. onCreate must run first: it creates the
 * static bridge, stores the static instance, registers the activity with ExitApplication and
 * starts an init request answered by InitCallback. Login flows from handleThirdAuthLogin through
 * loginByPlatform to startLogin, and the SDK's LoginHandler answers; sendLoginResult then passes a
 * LoginResult request back through the bridge. Payment runs from startPay's checks into PayHelper
 * with payHandler, and sendPayResult reports back the same way.
 */
package com.melveto.zipai.huawei;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class City78Activity extends GameServiceBaseActivity {
	/**
	 * Static and set only in onCreate, so every lifecycle override and send method dereferences it
	 * and must run after onCreate.
	 */
	private static GameClient bridge = null;
	/**
	 * Used as the context of each LaunchRequest built in sendLoginResult and sendPayResult.
	 */
	static City78Activity instance = null;
	/**
	 * Given to GameClient in onCreate; notifyLogin posts message code 555 to it.
	 */
	public static Handler messageHandler = new MessageHandler();
	String openId, nickName;

	/**
	 * Signing key for encrypt; it stays null until assigned and is passed to RsaSignature.sign as
	 * is.
	 */
	String encryptKey = null;

	private GameEventHandler payHandler = new PayResultHandler(this);

	/**
	 * Shows the progress dialog before calling the SDK; sendLoginResult hides it again.
	 */
	void startLogin(int showTip) {
		showProgress();
		GameServiceSDK.login(this, new LoginHandler(this), showTip);
	}
	
	/**
	 * Returns null when signing throws, because the exception is only printed, so callers get null
	 * rather than an error.
	 */
	String encrypt(String data)
	{
		String verifyPlayer = null;
		try {
			verifyPlayer = RsaSignature.sign(data.getBytes("UTF-8"), encryptKey);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return verifyPlayer;
	}
	
	
	void logMessage(String s)
	{
		Log.d("City78Activity", s);
	}
	
	final void initSdk()
	{
		GameServiceSDK.init(this, "YOUR_APP_ID", "YOUR_CP_ID",
				"com.melveto.majiang.huawei.installnewtype.provider",
				new InitHandler(this));
	}
	
	final void checkUpdate()
	{
		GameServiceSDK.checkUpdate(this, new UpdateHandler(this));
	}
	
	
	public void showProgress() {
		runOnUiThread(new ShowProgressTask(this));
	}

	/**
	 * Reads item, description, ID and price from the request; nothing happens when the price is
	 * zero or negative.
	 */
	public void startPay(LaunchRequest r)
	{
		String sBuyItem = r.getBundleString("sBuyItem", "");
		String sAttach = r.getBundleString("sAttach", "");
		String iBuyID = ""+r.getBundleInt("iBuyID", 0);

		int iPrice = r.getBundleInt("iPrice", 0);
		// Integer division turns cents into whole units with a fixed ".00", e.g. iPrice 650 gives
		// "6.00".
		String price = iPrice / 100 + ".00";
		Log.e("City78Activity", "HuaweiPay:" + sBuyItem + "," + sAttach + "," + price + "," + iBuyID);
		if (iPrice > 0) {
			DateFormat df = new SimpleDateFormat("yyyyMMddhhmmss",Locale.US);
	        // Request ID is the formatted current time, a dash and the buy ID, e.g. a timestamp
	        // followed by "-42".
	        String requestId = df.format(new Date()) +"-" + iBuyID;
	        //price verify
	        if (!Pattern.matches("^\\d+[.]\\d{2}$", price)) {
	            Toast.makeText(getApplicationContext(), "字符异常：" + price, Toast.LENGTH_SHORT).show();
	        }
	        //productName verify
	        else if ("".equals(sBuyItem)) {
	            Toast.makeText(getApplicationContext(), "字符异常：" + sBuyItem , Toast.LENGTH_SHORT).show();
	        }
	        else if(Pattern.matches(".*[#\\$\\^&*)=|\",/<>\\?:].*", sBuyItem))
	        {
	            Toast.makeText(getApplicationContext(), "字符异常：" + sBuyItem , Toast.LENGTH_LONG).show();
	        }
	        //productDesc verify
	        else if ("".equals(sAttach)) {
	            Toast.makeText(getApplicationContext(), "字符异常：" + sAttach , Toast.LENGTH_SHORT).show();
	        }
	        else if(Pattern.matches(".*[#\\$\\^&*)=|\",/<>\\\\?\\^:].*", sAttach))
	        {
	            Toast.makeText(getApplicationContext(), "字符异常：" + sAttach , Toast.LENGTH_LONG).show();
	        }
	        else 
	        	PayHelper.requestAndPay(this,price, sBuyItem, sAttach, requestId, payHandler);
		}
	}
	

	/**
	 * Only "ThirdPart" starts an SDK login (with tip flag 1) and "Logout" hides the floating
	 * window; the other known platforms just log or do nothing.
	 */
	public void loginByPlatform(String sPlatform) {
		if ("QQ".equals(sPlatform) || "Weixin".equals(sPlatform)) {
			// QQ and Weixin login are not handled here
		} else if ("Weibo".equals(sPlatform)) {
			logMessage("暂时不支持微博登录");

		} else if ("Quest".equals(sPlatform)) {
			Log.d("City78Activity", "游客登录中~~~");
			
		} else if ("ThirdPart".equals(sPlatform)) 
		{
			startLogin(1);
		}
		else if("Logout".equals(sPlatform))
		{
			GameServiceSDK.hideFloatWindow(this);
		}
	}
	
	
	/**
	 * Stores the name and ID, then posts code 555 to the shared handler instead of acting
	 * directly.
	 */
	public void notifyLogin(String name, String id) {
		nickName = name;
		openId = id;

		Message m = new Message();
		m.what = 555;

		messageHandler.sendMessage(m);
	}

	/**
	 * Ends the login wait, brings back the floating window and sends a LoginResult command with
	 * the user fields and game details to the bridge.
	 */
	public void sendLoginResult(String platform, String nickName1,
			String openId1, String headUrl1) {
		hideProgress();
		GameServiceSDK.showFloatWindow(this);
		
		LaunchRequest r = new LaunchRequest(instance);
		r.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
		r.putStringExtra("CmdName", "LoginResult");
		r.putStringExtra("Platform", platform);
		r.putStringExtra("nick_name", nickName1);
		r.putStringExtra("open_id", openId1);
		r.putStringExtra("UploadHeadUrl", headUrl1);

		r.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
		r.putStringExtra("SplashActivityPackage", GameUtils.getResourcePackage());
		r.putStringExtra("SplashActivity", GameUtils.getSplashActivity());
		r.putStringExtra("GameName", GameUtils.getGameName());

		bridge.handleServerResponse(r);
	}
	
	public void hideProgress() {
		runOnUiThread(new DismissProgressTask(this));
	}

	public void handleThirdAuthLogin(LaunchRequest r) {

		String sPlatform = r.getBundleString("LoginType", "");
		Log.e("City78Activity", "loginThirdAuth:" + sPlatform);
		loginByPlatform(sPlatform);
		
	}

	/**
	 * Forwards the pay outcome as a PayResult command, then dismisses the progress dialog.
	 */
	public void sendPayResult(final String platform, String result) {
		LaunchRequest r = new LaunchRequest(instance);
		r.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
		r.putStringExtra("CmdName", "PayResult");
		r.putStringExtra("Platform", platform);
		r.putStringExtra("PayResult", result);		
		bridge.handleServerResponse(r);
		
		this.hideProgress();
	}

	/**
	 * All four fields are read, but only ShareType decides which message is logged; no share is
	 * made.
	 */
	public void handleShare(LaunchRequest request) {
		String sPlatform = request.getBundleString("ShareType", "");
		String sTitle = request.getBundleString("sTitle", "");
		String sDesc = request.getBundleString("sDesc", "");
		String sUrl = request.getBundleString("sUrl", "");

		if (sPlatform.equals("PYQ") || sPlatform.equals("Weixin")) {
			logMessage("暂时不支持Weixin分享");
		} else if (sPlatform.equals("QQ")) {
			logMessage("暂时不支持QQ分享");
		} else if (sPlatform.equals("Weibo")) {
			logMessage("暂时不支持微博分享");
		} else {
			logMessage("未知的分享");
		}

	}

	/**
	 * Resets the configuration to defaults on every call, so device settings such as font scale do
	 * not change the game's resources.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the bridge handle results of image picking it started.
		bridge.onImagePicked(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		bridge = new GameClient(this, this.getIntent(), messageHandler);
		
		instance = this;	
		
		ExitApplication.getInstance().registerActivity(this);

		// Starts an asynchronous request whose reply goes to InitCallback with this activity.
		new ReqTask(new InitCallback(this), null, "https://www.pay-server.example/pay/getHWBuoyPrivate").execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		bridge.releaseResources();
		// The dialog is static and may never have been created, hence the null check.
		if(progressDialog != null){
			progressDialog.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super is not called, so the bridge's return value alone decides whether the key is
		// consumed.
		return bridge.handleKeyEvent(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Silences sound and hides the floating window while the activity is not visible; onResume
		// restores both.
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
	
	/**
	 * Static, so it outlives any single activity instance; onDestroy cancels it when set.
	 */
	public static ProgressDialog progressDialog;
}

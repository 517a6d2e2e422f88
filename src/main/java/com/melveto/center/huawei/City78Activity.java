/*
 * Hosts the game and connects it to the GameServiceSDK. onCreate builds a GameClient that posts
 * commands to the static messageHandler. The handler calls back through the static instance to
 * start payment, third-party login or sharing. Results from the SDK handlers come back through
 * sendPayResult and sendLoginResult, which wrap them in a LaunchRequest for the client. The
 * lifecycle callbacks pass sound, key and image-picker events to that same client.
 */
package com.melveto.center.huawei;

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
	 * encryptKey starts as null. encryptString signs with whatever value it holds at call time.
	 */
	String encryptKey = null;
	private GameEventHandler eventHandler = new PayResultHandler(this);
	/**
	 * messageHandler and instance are static so GameMessageHandler can reach the running activity.
	 * instance is null until onCreate runs.
	 */
	public static Handler messageHandler = new GameMessageHandler();
	private static GameClient bridge = null;
	public static ProgressDialog loadingDialog = null;
	static City78Activity instance = null;
	
	/**
	 * Signs the UTF-8 bytes of str with RsaSignature. If the signing throws, it logs the trace and
	 * returns null.
	 */
	String encryptString(String str) {
		String result = null;
		try {
			result = RsaSignature.sign(str.getBytes("UTF-8"), encryptKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	void logDebug(String message) {
		Log.d("City78Activity", message);
	}
	
	final void initGameService() {
		String appId = "YOUR_APP_ID";
		String cpId = "YOUR_CP_ID";
		String appName = "com.melveto.majiang.huawei.installnewtype.provider";
		GameServiceSDK.init(City78Activity.this, appId, cpId, appName, new InitResultHandler(City78Activity.this));
	}
	
	final void checkForUpdate() {
		GameServiceSDK.checkUpdate(City78Activity.this, new UpdateCheckHandler(City78Activity.this));
	}
	
	/**
	 * Shows the loading dialog before login. hideLoading in sendLoginResult or sendPayResult
	 * dismisses it.
	 */
	void loginHuawei(int loginModel) {
		showLoading();
		GameServiceSDK.login(City78Activity.this, new LoginResultHandler(City78Activity.this), loginModel);
	}
	
	/**
	 * Runs on the UI thread, so it may be called from SDK callback threads.
	 */
	public void showLoading() {
		runOnUiThread(new ShowLoginDialogTask(City78Activity.this));
	}
	
	public void startHuaweiPay(LaunchRequest request) {
		String sBuyItem = request.getBundleString("sBuyItem","");
		String sAttach = request.getBundleString("sAttach", "");
		String sBuyNum = ""+request.getBundleInt("iBuyID", 0);
		int pg_cost = request.getBundleInt("iPrice", 0);
		
		Log.e("City78Activity", "HuaweiPay:" + sBuyItem + "," + sAttach+ "," + (pg_cost/100)+".00" + "," + sBuyNum);
		// iPrice is in cents and integer division drops the remainder, so 1999 becomes "19.00". A
		// price of zero or less does nothing at all.
		if ( pg_cost > 0 ) {
			//转化成需要支付的数
			String real_cost = pg_cost/100+".00";
			//当前时间：
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmss", Locale.US);
			// The order number is a 12-hour timestamp, yyyyMMddhhmmss, then "-" and the buy id,
			// for example "20xx0102030405-7".
			String time_str = formatter.format(new Date());
			String order_no = time_str + "-"+sBuyNum;
			
	        if(Pattern.matches("^\\d+[.]\\d{2}$", real_cost)==true){  
	        }else{  
	        	Toast.makeText(this.getApplicationContext(),
						"字符异常："+real_cost, Toast.LENGTH_SHORT).show();
	            return;
	        }  
	        // Each check that fails shows the offending value in a toast and returns before
	        // PayHelper is called. The item and the attach string must both be non-empty and free
	        // of the listed symbols.
	        if( "".equals(sBuyItem) )
	        {
	        	Toast.makeText(this.getApplicationContext(),
						"字符异常："+sBuyItem, Toast.LENGTH_SHORT).show();
	            return;
	        }
	        if(Pattern.matches(".*[#\\$\\^&*)=|\",/<>\\?:].*", sBuyItem)== true)
	        {
	        	Toast.makeText(this.getApplicationContext(),
						"字符异常："+sBuyItem, Toast.LENGTH_LONG).show();
	            return;
	        }
	        if( "".equals(sAttach) )
	        {
	        	Toast.makeText(this.getApplicationContext(),
						"字符异常："+sAttach, Toast.LENGTH_SHORT).show();
	            return ;
	        }
	        if(Pattern.matches(".*[#\\$\\^&*)=|\",/<>\\\\?\\^:].*", sAttach)== true)
	        {
	        	Toast.makeText(this.getApplicationContext(),
						"字符异常："+sAttach, Toast.LENGTH_LONG).show();
	            return;
	        }
			//发起支付订单
	        PayHelper.payWithKeyCheck(City78Activity.this, real_cost, sBuyItem, sAttach,
					order_no,eventHandler);
		}
		
	}
	
	/**
	 * Types are matched exactly and case-sensitively. Only ThirdPart starts an SDK login, and
	 * Logout hides the float window. Unknown types do nothing.
	 */
	public void handleLoginType(String loginType) {
		if ("QQ".equals(loginType)) {
			
		} else if ("Weixin".equals(loginType)) {
			
		} else if ("Weibo".equals(loginType)) {
			logDebug("暂时不支持微博登录");
			
		} else if ("Quest".equals(loginType)) {
			Log.d("City78Activity", "游客登录中~~~");
			
		} else if ("ThirdPart".equals(loginType)) {
			loginHuawei(1);
		} else if ("Logout".equals(loginType)) {
			GameServiceSDK.hideFloatWindow(City78Activity.this);
		}
	}
	
	/**
	 * Sends the pay outcome back to the game client with the license id, so
	 * GameMessageHandler-style filtering on the client can match it. Then it dismisses the loading
	 * dialog.
	 */
	public void sendPayResult(String strPayWay, String code) {
		LaunchRequest request = new LaunchRequest(instance);
		request.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
		request.putStringExtra("CmdName", "PayResult");
		request.putStringExtra("Platform", strPayWay);
		request.putStringExtra("PayResult", code);
		bridge.handleServerResponse(request);
		hideLoading();
	}
	
	/**
	 * The dialog is hidden before the result is sent. The request also carries the splash package,
	 * the activity and the game name along with the login fields.
	 */
	public void sendLoginResult(String platform, String nickName, String openId, String file) {
		hideLoading();
		GameServiceSDK.showFloatWindow(City78Activity.this);
		LaunchRequest request = new LaunchRequest(instance);
		request.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
		request.putStringExtra("CmdName", "LoginResult");
		request.putStringExtra("Platform", platform);
		request.putStringExtra("nick_name", nickName);
		request.putStringExtra("open_id", openId);
		request.putStringExtra("UploadHeadUrl", file);
		
		request.putIntExtra("City78LicenseID", GameUtils.getLicenseId());
		request.putStringExtra("SplashActivityPackage", GameUtils.getResourcePackage());
		request.putStringExtra("SplashActivity", GameUtils.getSplashActivity());
		request.putStringExtra("GameName", GameUtils.getGameName());
		
		bridge.handleServerResponse(request);
	}
	
	public void hideLoading() {
		runOnUiThread(new DismissLoginDialogTask(City78Activity.this));
	}
	
	public void handleThirdAuthLogin(LaunchRequest request) {
		String sLoginType = request.getBundleString("LoginType", "");
		Log.e("City78Activity", "loginThirdAuth:" + sLoginType);
		handleLoginType(sLoginType);
	}
	
	public void handleShare(LaunchRequest request) {// 分享
		String sShareType = request.getBundleString("ShareType","");
		String sTitle = request.getBundleString("sTitle","");
		String sDesc = request.getBundleString("sDesc", "");
		String sShareUrl = request.getBundleString("sUrl", "");
		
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
	public Resources getResources() {// 不更改系统设置中设置的字体
		// Every call resets the configuration to defaults, so the system font scale goes back to
		// 1.0 for this activity.
		Resources res = super.getResources();     
		Configuration config=new Configuration(); 
		config.setToDefaults();	
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result, whatever the request code, goes to the game client's image-picked
		// handler.
		bridge.onImagePicked(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content is set, so this comes right after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
        // The client is built from the launch intent, which carries the license id and splash
        // extras from SplashActivity. instance is set only afterwards.
        bridge = new GameClient(this, this.getIntent(), messageHandler);
        instance = this;
        ExitApplication.getInstance().registerActivity(City78Activity.this);
        // Starts the async request at launch. ReloadCallback receives its result.
        new ReqTask(new ReloadCallback(City78Activity.this),null,"https://ip:port/HuaweiServerDemo/getBuoyPrivate").execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the client's resources and cancels any loading dialog still on screen.
		bridge.releaseResources();
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key goes to the client, and the client's return value decides whether the event is
		// consumed.
		return bridge.handleKeyEvent(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing mutes the game and hides the SDK float window. onResume restores the volume and
		// shows the window again.
		bridge.muteAll();
		GameServiceSDK.hideFloatWindow(City78Activity.this);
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
		GameServiceSDK.showFloatWindow(City78Activity.this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		bridge.pauseMusic();
	}
}

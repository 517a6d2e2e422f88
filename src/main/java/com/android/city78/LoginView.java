/*
 * Full-screen login panel whose buttons each send one fixed code through the game client, with the
 * click sound played by the listener classes. The constructor uses the market id and server type
 * to decide which buttons become children and which stay visible. Markets 1002 to 1007 get a
 * single platform button with a market-specific image, and the other choices are hidden. onLayout
 * places the buttons by hand from the screen size instead of measuring them. onTouchEvent swallows
 * every touch, so nothing behind the panel reacts while it is up.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class LoginView extends PanelLayout {
	
	// UI按钮
	public Button cityLoginButton = null;
	Button questLoginButton = null;
	Button qqLoginButton = null;
	Button weiboLoginButton = null;
	Button weixinLoginButton = null;
	Button platformLoginButton = null;
	Button backButton = null;
	
	public LoginView(Context context) {
		super(context);
		this.setBackgroundResource(GameUtils.getResId("drawable", "back_login"));
		
		cityLoginButton = new Button(context);
		cityLoginButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_login_city78"))));
		cityLoginButton.setOnClickListener(new LoginCityListener(this));
		// The city button is attached only for market 1008 with server type 1; in every other case
		// it is built and wired but never becomes a child.
		if(GameUtils.getMarketId()==1008&&GameUtils.getServerType()==1){
			addView(cityLoginButton);
		}
		
		questLoginButton = new Button(context);
		questLoginButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_login_quest"))));
		questLoginButton.setOnClickListener(new LoginQuestListener(this));
		addView(questLoginButton);
		
		qqLoginButton = new Button(context);
		qqLoginButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_login_qq"))));
		qqLoginButton.setOnClickListener(new LoginQqListener(this));
		addView(qqLoginButton);
		
		weiboLoginButton = new Button(context);
		weiboLoginButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_login_weibo"))));
		weiboLoginButton.setOnClickListener(new LoginWeiboListener(this));
		
		weixinLoginButton = new Button(context);
		weixinLoginButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_login_weixin"))));
		weixinLoginButton.setOnClickListener(new LoginWeixinListener(this));
		addView(weixinLoginButton);
		
		backButton = new Button(context);
		backButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "bt_back2"))));
		backButton.setOnClickListener(new LoginBackListener(this));
		
		// Markets 1002 to 1007 each pick their own image and keep platformFlag set; any other
		// market keeps the quest image and leaves the platform button unattached.
		String platformImage = "bt_login_quest";
		boolean platformFlag = true;
		if (GameUtils.getMarketId() == 1002) {
			platformImage = "bt_login_hw";
		} else if (GameUtils.getMarketId() == 1003) {
			platformImage = "bt_login_360";
		} else if (GameUtils.getMarketId() == 1004) {
			platformImage = "bt_login_baidu";
		} else if (GameUtils.getMarketId() == 1005) {
			platformImage = "bt_login_mi";
		} else if (GameUtils.getMarketId() == 1006) {
			platformImage = "bt_login_vivo";
		} else if (GameUtils.getMarketId() == 1007) {
			platformImage = "bt_login_oppo";
		} else {
			platformFlag = false;
		}

		platformLoginButton = new Button(context);
		platformLoginButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", platformImage))));
		platformLoginButton.setOnClickListener(new LoginPlatformListener(this));
		// With a platform market, every other login button is hidden, so the platform button is
		// the only choice left.
		if (platformFlag) {
			addView(platformLoginButton);
			
			cityLoginButton.setVisibility(View.GONE);
			questLoginButton.setVisibility(View.GONE);
			weixinLoginButton.setVisibility(View.GONE);
			qqLoginButton.setVisibility(View.GONE);
			weiboLoginButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends message code 101 rather than a login request; the other five login methods each pass
	 * their own fixed code to requestLogin.
	 */
	final void loginCity() {
		GameUtils.getClient().sendMessage(101);
	}
	
	final void loginPlatform() {
		GameUtils.getClient().requestLogin(2040);
	}
	
	final void loginQuest() {
		GameUtils.getClient().requestLogin(2039);
	}
	
	final void loginQq() {
		GameUtils.getClient().requestLogin(2032);
	}
	
	final void loginWeibo() {
		GameUtils.getClient().requestLogin(2034);
	}
	
	final void loginWeixin() {
		GameUtils.getClient().requestLogin(2033);
	}
	
	@Override
	public void hideCentered() {
		// Does nothing when the panel is not on screen, so repeated back clicks do not replay the
		// hide.
		if(!this.isShown()) {
			return;
		}
		GameUtils.hideView((View)this, GameUtils.getScreenWidth() / 2, GameUtils.getScreenHeight() / 2);
	}
	
	@Override
	public void showCentered() {
		// Shows the panel only when it is hidden, so a second call does not restart the show.
		if(!this.isShown()) {
			GameUtils.showView((View)this, GameUtils.getScreenWidth() / 2, GameUtils.getScreenHeight() / 2);
		}
	}

	/**
	 * Left empty: the background resource set in the constructor is drawn by View itself.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
		int width = GameUtils.getScreenWidth();
		int height = GameUtils.getScreenHeight();
		
		// Example for an 800 x 480 screen: the first row sits at top 200, with weixin at x 520 to
		// 635 and qq and quest at 645 to 760, each 115 x 48.
		int left = width - 35 - 115 - 15 - 115;
		int top = height / 2 - 40;
		weixinLoginButton.layout(left, top, left + 115, top + 48);
		left += 125;
		qqLoginButton.layout(left, top, left + 115, top + 48);
		questLoginButton.layout(left, top, left + 115, top + 48);
		
		// The column below lays the same buttons out again at 138 x 56, and because it runs later
		// it replaces their row positions; on that screen it starts at left 605, top 194.
		left = width - 35 - 115 - 15 - 115 + 85;
		top = height / 2 - 40 - 6;
		
		// For market 1008 the city button takes the first slot and pushes weixin down to 254,
		// while qq keeps its row position.
		if(GameUtils.getMarketId()==1008){
			cityLoginButton.layout(left, top, left + 138, top + 56);
			top += 60;
		}
		weixinLoginButton.layout(left, top, left + 138, top + 56);
		// Outside market 1008, qq and the platform button share one slot; at most one of them is
		// visible, because platformFlag either hides qq or leaves the platform button unattached.
		if(GameUtils.getMarketId()!=1008){
			top += 60;
			qqLoginButton.layout(left, top, left + 138, top + 56);
			platformLoginButton.layout(left, top, left + 138, top + 56);			
		}

		top += 60;
		questLoginButton.layout(left, top, left + 138, top + 56);
		
		// The back button is a 40 x 40 square placed 5 pixels in from the bottom-right corner.
		left = width - 45;
		top = height - 45;
		backButton.layout(left, top, left + 40, top + 40);
	}

	/**
	 * Consumes every touch, so clicks never reach views beneath the panel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}

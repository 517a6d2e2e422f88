/*
 * Bottom menu bar of six icon buttons, each followed by a white text caption, laid out in one row.
 * Each button's click listener receives this view, so it can message the GameClient through
 * listener and call hide. show and hide slide the bar vertically by 80 pixels and toggle
 * visibility. The bar swallows the touches that reach it.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class MenuView extends ViewGroup {
	/**
	 * Target for the messages sent by the button listeners.
	 */
	GameClient listener;
	int width = 480;
	int height = 320;

	public MenuView(Context context, GameClient eventListener, int SW, int SH) {
		super(context);
		listener = eventListener;
		width = SW;
		height = SH;

		setBackgroundResource(GameUtils.getResId("drawable", "menu_back"));

		ImageButton btLogin = new ImageButton(context);
		btLogin.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "btlogin"))));
		btLogin.setOnClickListener(new MenuLoginListener(this));
		addView(btLogin);
		TextView textLogin = new TextView(context);
		textLogin.setTextColor(Color.WHITE);
		textLogin.setText("注销登录");
		addView(textLogin);

		ImageButton btPerson = new ImageButton(context);
		btPerson.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "btperson"))));
		btPerson.setOnClickListener(new MenuPersonListener(this));
		addView(btPerson);
		TextView textPerson = new TextView(context);
		textPerson.setText("个人中心");
		textPerson.setTextColor(Color.WHITE);
		addView(textPerson);

		ImageButton btBuy = new ImageButton(context);
		btBuy.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "btbuy"))));
		btBuy.setOnClickListener(new MenuBarBuyListener(this));
		addView(btBuy);
		TextView textBuy = new TextView(context);
		textBuy.setText("充值购买");
		textBuy.setTextColor(Color.WHITE);
		addView(textBuy);

		ImageButton btRank = new ImageButton(context);
		btRank.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "btrank"))));
		btRank.setOnClickListener(new MenuBarRankListener(this));
		addView(btRank);
		TextView textRank = new TextView(context);
		textRank.setText("榜单排行");
		textRank.setTextColor(Color.WHITE);
		addView(textRank);

		ImageButton btHelp = new ImageButton(context);
		btHelp.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "btset"))));
		btHelp.setOnClickListener(new MenuBarHelpListener(this));
		addView(btHelp);
		TextView textSet = new TextView(context);
		textSet.setText("帮助指南");
		textSet.setTextColor(Color.WHITE);
		addView(textSet);

		exitButton = new ImageButton(context);
		exitButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "btexit"))));
		exitButton.setOnClickListener(new MenuBarExitListener(this));
		addView(exitButton);
		TextView textExit = new TextView(context);
		textExit.setText("退出游戏");
		textExit.setTextColor(Color.WHITE);
		addView(textExit);
	}

	/**
	 * Kept as a field, unlike the other buttons, so it can be reached after construction.
	 */
	ImageButton exitButton;

	public void show() {
		if (!isShown()) {
			GameUtils.slideView(this, 0, 80, 0, 0, true);
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true only when the menu was showing and has now been hidden, and false when it was
	 * already hidden.
	 */
	public boolean hide() {
		if (isShown()) {
			GameUtils.slideView(this, 0, 0, 0, 80, false);
			setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int count = this.getChildCount();
		// Each pair takes a 77-pixel column starting at x 13: the first icon spans x 24-70 and y
		// 11-57, and its caption spans x 20-93 and y 56-76. The sixth icon starts at x 409.
		int padding = 13;
		// children come in pairs: icon button followed by its caption
		for (int i = 0; i < count; i += 2) {
			View child = this.getChildAt(i);
			child.layout(padding + 11, 11, padding + 46 + 11, 11 + 46);
			// Relies on an even child count; the constructor's button-then-caption order keeps
			// each caption under its icon.
			View text = this.getChildAt(i + 1);
			text.layout(padding + 7, 57 - 1, padding + 7 + 73, 57 + 19);
			padding += 77;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the bar, so it is not passed on to the parent.
		return true;
	}
}

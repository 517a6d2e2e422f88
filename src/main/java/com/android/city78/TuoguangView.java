/*
 * Draws a notice around the screen centre: a 236 by 36 sprite strip ending at the vertical centre
 * and a 120 by 45 back button starting 40 pixels below it, whose listener calls back into the
 * GameView. Positions come from the current screen size in both the constructor and onLayout, and
 * onTouchEvent consumes every touch.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * 托管状态提示界面
 */

public class TuoguangView extends ViewGroup {
	GameView callback = null;

	Button backButton;
	SpriteSheet stripDrawable;
	public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	// 建构式
	public TuoguangView(Context context, GameView callback) {
		super(context);
		this.callback = callback;
		// Both the button and the strip in onDraw sit 5 pixels right of true centre; e.g. width
		// 800 gives x 345.
		int x = 5 + (GameUtils.getScreenWidth() - 120) / 2;
		int y = GameUtils.getScreenHeight() / 2 + 40;

		GradientDrawable gd = (GradientDrawable) GameUtils.getContext().getResources().getDrawable(GameUtils.getResId("drawable", "game_tuoguang"));
		setBackgroundDrawable(gd);

		//图片
		stripDrawable = new SpriteSheet( GameUtils.loadBitmap(GameUtils.getResId("drawable", "tuoguang")));
		
		backButton = new Button(context);
		backButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_no_tuo"));
		backButton.setTextSize(19);
		backButton.setTextColor(0xffffffff);
		backButton.setOnClickListener(new TuoguangBackListener(this));
		addView(backButton);
		backButton.layout(x, y, x + 120, y + 45);
	}

	// 绘图
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 反走样
		canvas.setDrawFilter(drawFilter);

		// 绘制托管图片
		int x = (GameUtils.getScreenWidth() - 236) / 2 + 5;
		int y = GameUtils.getScreenHeight() / 2 - 36;
		stripDrawable.draw(canvas, x, y, 236, 36);
	}

	// 布局
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// Recomputing from the screen size repeats the constructor's bounds, keeping the button in
		// place after each layout pass.
		int x = 5 + (GameUtils.getScreenWidth() - 120) / 2;
		int y = GameUtils.getScreenHeight() / 2 + 40;

		backButton.layout(x, y, x + 120, y + 45);
	}

	// 拦截触碰事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// focus
		return true;
	}
}

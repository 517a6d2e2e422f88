/*
 * Card that shows another user's profile. setUserInfo stores a SettlePacket, an avatar and a VIP
 * flag. onDraw paints the avatar, the optional VIP icon, and the packet's name, gender, city and
 * contact fields at fixed positions. Until both avatar and userInfo are set, only the background
 * is drawn. A touch down while the card is shown hides it through GameUtils.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class UserInfoView extends ViewGroup {

	Bitmap avatar = null;
	GameView game = null;

	int cardWidth = 180;
	int cardHeight = 140;
	boolean showVip = false;

	SettlePacket userInfo = null;

	public UserInfoView(Context context, GameView game) {
		super(context);
		this.game = game;

		setBackgroundDrawable((GradientDrawable) GameUtils.getContext().getResources()
				.getDrawable(GameUtils.getResId("drawable", "game_userinfo")));
	}

	/**
	 * Does not invalidate, so the new data appears only on the next redraw.
	 */
	public void setUserInfo(SettlePacket userInfo, Bitmap bitmapData, boolean showVip) {
		this.userInfo = userInfo;
		this.showVip = showVip;
		avatar = bitmapData;
	}

	@Override
	protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
			int arg4) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (avatar == null)
			return;
		if (userInfo == null)
			return;
		canvas.drawBitmap(avatar, 5, 6, null);

		if (showVip) {
			game.vipIcon.draw(canvas, 35, 46);
		}

		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.SANS_SERIF);
		canvas.drawText("[姓名]： " + userInfo.nickName, 71, 19, paint);
		// A gender above 0 is drawn as male; 0 or below is drawn as female.
		if(userInfo.gender > 0){
			canvas.drawText("[性别]： 男", 71, 39, paint);
		}else{
			canvas.drawText("[性别]： 女", 71, 39, paint);
		}
		canvas.drawText("[城市]： " + userInfo.city, 71, 59, paint);

		paint.setColor(Color.WHITE);
		canvas.drawText("[Q  Q]： " + userInfo.qq, 15, 88, paint);
		canvas.drawText("[电话]： " + userInfo.phone, 15, 108, paint);
		canvas.drawText("[微信]： " + userInfo.wechat, 15, 128, paint);
		canvas.drawText("[微博]： " + userInfo.weibo, 15, 148, paint);
	}

	/**
	 * Claims the touch down only while the card is shown, hiding it; when hidden, the touch passes
	 * on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (super.onTouchEvent(event))
			return true;
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!isShown())
				return false;
			GameUtils.hideView(this, 80, 65);
			return true;
		}
		return false;
	}
}

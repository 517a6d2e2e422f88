/*
 * Shares a screenshot of the result panel. The share and continue buttons are hidden first so they
 * stay out of the image. The view's drawing cache is copied into a new bitmap, that copy is handed
 * to the client's share call, and then caching is turned off and both buttons are shown again.
 */
package com.android.zipai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import com.android.city78.GameUtils;

class ShareListener implements View.OnClickListener {
	TableView owner;
	
	ShareListener(TableView v) {
		owner = v;
	}
	
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		
		owner.shareButton.setVisibility(View.GONE);
		owner.continueButton.setVisibility(View.GONE);
		
		// The cache must be built while the buttons are gone, or they would appear in the capture.
		owner.setDrawingCacheEnabled(true);
		owner.buildDrawingCache();
		
		Bitmap bitmap = owner.getDrawingCache();
		// The copy stays independent of the drawing cache, which is released when caching is
		// disabled below.
		Bitmap screenshot = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()); // 根据原始的图片生成一张新的图片(图片大小一样)
		Canvas canvas = new Canvas(screenshot); // 创建一个画布对象
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); // 消除锯齿
		canvas.drawBitmap(bitmap, 0, 0, new Paint());// 根据坐标点把位图画在另一张位图上去
		
		GameUtils.getClient().share(2, "", "", GameUtils.getHelpUrl(), screenshot);
		
		owner.setDrawingCacheEnabled(false);
		
		owner.shareButton.setVisibility(View.VISIBLE);
		owner.continueButton.setVisibility(View.VISIBLE);
	}
}

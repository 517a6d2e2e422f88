/*
 * Overlay view whose onDraw hands all drawing to the owning ZipaiTableView. Any change to what it
 * shows belongs in drawPengTracker, and invalidating this view repaints it.
 */
package com.android.zipai;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Paints only the game's peng tracker and never handles touches.
 */
public class ChiSelectView extends View {
	ZipaiTableView game;
	
	public ChiSelectView(Context context, ZipaiTableView g) {
		super(context);
		
		game = g;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		game.drawPengTracker(canvas);
	};
	
	/**
	 * Returns false so touches pass to the views beneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}

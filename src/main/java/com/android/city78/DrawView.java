/*
 * Finger-painting surface: touch strokes are built into a Path, drawn live over an offscreen ARGB
 * bitmap, and committed to that bitmap when the finger lifts. A ColorPickerView child supplies the
 * stroke color through applyColor, and a small button toggles the picker via DrawColorListener.
 * The bitmap only grows on size changes, keeping earlier strokes. clear wipes it and restores the
 * default color state.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

class DrawView extends ViewGroup {
	private Bitmap bitmap = null;
	private Canvas canvas;
	private Path path = null;
	private Paint paint;
	private float lastX;
	private float lastY;
	private int bitmapWidth = 100;
	private int bitmapHeight = 100;
	/**
	 * Set when a stroke with real segments is committed and reset by clear; it gates
	 * getCroppedBitmap.
	 */
	private boolean hasDrawing = false;

	ColorPickerView colorPanel = null;
	ImageButton colorButton = null;

	public DrawView(Context context, int bmpW, int bmpH, GameView gameView) {
		super(context);
		setBackgroundColor(Color.WHITE);

		// The picker must exist before initCanvas runs, because initCanvas reads its selected
		// color into the paint.
		colorPanel = new ColorPickerView(context, gameView);
		colorPanel.setVisibility(View.INVISIBLE);
		addView(colorPanel);

		colorButton = new ImageButton(context);
		colorButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_bt_color"))));
		colorButton.setOnClickListener(new DrawColorListener(this));
		addView(colorButton);

		bitmapWidth = bmpW;
		bitmapHeight = bmpH;
		initCanvas();
	}

	private void initCanvas() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		path = new Path();
		// Uses the constructor sizes; onSizeChanged later enlarges the bitmap if the view is
		// bigger.
		bitmap = Bitmap.createBitmap(getBitmapWidth(), getBitmapHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		paint.setColor(Color.WHITE);
		canvas.drawPaint(paint);
		paint.setColor(colorPanel.getSelectedColor());
		canvas.drawColor(Color.WHITE);
	}

	public Bitmap getCroppedBitmap(int width, int height) {
		// Returns null until a non-empty stroke has been committed since construction or the last
		// clear.
		if (!hasDrawing)
			return null;

		return GameUtils.scaleBitmap(bitmap, width, height);
	}

	public void applyColor() {
		paint.setColor(colorPanel.getSelectedColor());
		colorButton.setBackgroundDrawable(new BitmapDrawable(colorPanel.getPreviewBitmap()));
		GameUtils.hideView(colorPanel, -50, -50);

		GameUtils.logDebug("ChangeColor=" + colorPanel.getSelectedColor());
	}

	public int getBitmapWidth() {
		return bitmapWidth;
	}

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	/**
	 * Does nothing before a canvas exists. Otherwise it resets and hides the picker, restores the
	 * default button image and fills the bitmap white, leaving the paint on the picker's reset
	 * color.
	 */
	public void clear() {
		if (canvas != null) {
			colorPanel.resetSelection();
			if (colorPanel.isShown())
				GameUtils.hideView(colorPanel, -50, -50);
			colorButton.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_bt_color"))));

			hasDrawing = false;

			paint.setColor(Color.WHITE);
			canvas.drawPaint(paint);
			paint.setColor(colorPanel.getSelectedColor());
			canvas.drawColor(Color.WHITE);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Centres the 108x86 picker within the bitmap size; for example, a 300x200 bitmap puts it
		// at left 96, top 57.
		colorPanel.layout((getBitmapWidth() - 108) / 2, (getBitmapHeight() - 86) / 2, (getBitmapWidth() - 108) / 2
				+ 108, (getBitmapHeight() - 86) / 2 + 86);
		colorButton.layout(2, 2, 2 + 29, 2 + 29);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Bitmap newBitmap = null;
		Canvas newCanvas = null;

		int bitW = bitmap != null ? bitmap.getWidth() : 0;
		int bitH = bitmap != null ? bitmap.getHeight() : 0;
		// only grow the backing bitmap, never shrink it
		if (bitW >= w && bitH >= h)
			return;

		// Each dimension keeps the larger of old and new, so old 300x200 with new 250x400 gives
		// 300x400; old pixels are copied at the origin.
		w = bitW >= w ? bitW : w;
		h = bitH >= h ? bitH : h;

		bitmapWidth = w;
		bitmapHeight = h;

		newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		newCanvas = new Canvas();
		newCanvas.setBitmap(newBitmap);
		if (bitmap != null) {
			newCanvas.drawBitmap(bitmap, 0, 0, null);
		}

		bitmap = newBitmap;
		canvas = newCanvas;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			path.moveTo(lastX, lastY);
			if (colorPanel.isShown())
				GameUtils.hideView(colorPanel, -50, -50);
			break;
		case MotionEvent.ACTION_UP:
			// A path holding only the moveTo from ACTION_DOWN counts as empty, so a tap without
			// movement does not mark a drawing.
			if (!path.isEmpty())
				hasDrawing = true;

			// Commits the finished stroke into the bitmap, then empties the path so onDraw stops
			// drawing it as a live overlay.
			canvas.drawPath(path, paint);
			path.reset();
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move adds a quadratic segment whose control point is the previous touch point.
			path.quadTo(lastX, lastY, x, y);
			lastX = x;
			lastY = y;
			break;
		}
		invalidate();
		return true;
	}
}

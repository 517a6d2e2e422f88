/*
 * Wraps one bitmap cut into an equal grid of frames and draws a chosen frame, stretched to any
 * destination rectangle, through one shared Paint. Frame size is fixed at construction by integer
 * division, so leftover pixels at the right and bottom edges are never drawn. The many small
 * methods at the end only forward to getFrameWidth, getFrameHeight or drawFrame.
 */
package com.android.city78;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 一张位图按 rows × cols 等分成帧；row 选动画行，col 选帧。
 */
public class SpriteSheet {
	Bitmap bitmap = null;
	int rows = 1;
	int cols = 1;
	int frameWidth = 0;
	int frameHeight = 0;
	/**
	 * Shared by every draw call; bitmap filtering smooths frames that are stretched to a different
	 * size.
	 */
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public SpriteSheet(Bitmap bitmap) {
		this(bitmap, 1, 1);
	}

	public SpriteSheet(int resId) {
		this(GameUtils.loadBitmap(resId), 1, 1);
	}

	public SpriteSheet(int resId, int rows, int cols) {
		this(GameUtils.loadBitmap(resId), rows, cols);
	}

	public SpriteSheet(Bitmap bitmap, int rows, int cols) {
		this.bitmap = bitmap;
		this.rows = rows;
		this.cols = cols;
		// A null bitmap leaves both frame sizes at 0, and drawFrame then returns without drawing.
		if (bitmap != null) {
			// Integer division: a 100-pixel-wide bitmap with 3 cols gives frameWidth 33, and the
			// last pixel column is never used.
			frameWidth = bitmap.getWidth() / cols;
			frameHeight = bitmap.getHeight() / rows;
		}
	}

	public int getFrameWidth() {
		return frameWidth;
	}

	public int getFrameHeight() {
		return frameHeight;
	}

	public int getFrameCount() {
		// Grid size only; it does not check that a bitmap is loaded.
		return rows * cols;
	}

	public Bitmap getFrame(int row, int col) {
		// Returns a new cropped Bitmap on every call instead of drawing; row and col are not
		// range-checked here.
		return Bitmap.createBitmap(bitmap, col * frameWidth, row * frameHeight, frameWidth, frameHeight);
	}

	// 整张图（第一帧）画在 (x, y)
	public void draw(Canvas canvas, int x, int y) {
		drawFrame(canvas, 0, 0, x, y, frameWidth, frameHeight);
	}

	// 整张图（第一帧）拉伸到 w × h
	public void draw(Canvas canvas, int x, int y, int w, int h) {
		drawFrame(canvas, 0, 0, x, y, w, h);
	}

	public void drawFrame(Canvas canvas, int row, int col, int x, int y) {
		drawFrame(canvas, row, col, x, y, frameWidth, frameHeight);
	}

	public void drawFrame(Canvas canvas, int row, int col, int x, int y, int w, int h) {
		if (bitmap == null)
			return;
		// Source cell in bitmap pixels. For example, row 1, col 2 with 32×48 frames is
		// (64,48)-(96,96). The destination is w × h, so the cell is stretched whenever w or h
		// differs from the frame size.
		Rect src = new Rect(col * frameWidth, row * frameHeight, (col + 1) * frameWidth, (row + 1) * frameHeight);
		canvas.drawBitmap(bitmap, src, new Rect(x, y, x + w, y + h), paint);
	}

	// src 为位图内的区域
	public void drawClip(Canvas canvas, Rect src, Rect dst) {
		// Unlike drawFrame, the caller picks any source region, which need not line up with the
		// frame grid.
		if (bitmap != null)
			canvas.drawBitmap(bitmap, src, dst, paint);
	}

	// 以下为各桌沿用的别名
	public int getWidth() { return getFrameWidth(); }
	public int getHeight() { return getFrameHeight(); }
	public int getCellWidth() { return getFrameWidth(); }
	public int getCellHeight() { return getFrameHeight(); }
	public int frameWidth() { return getFrameWidth(); }
	public int frameHeight() { return getFrameHeight(); }
	public void draw(Canvas c, int row, int col, int x, int y, int w, int h) { drawFrame(c, row, col, x, y, w, h); }
	public void drawCell(Canvas c, int row, int col, int x, int y, int w, int h) { drawFrame(c, row, col, x, y, w, h); }
	public void drawScaled(Canvas c, int row, int col, int x, int y, int w, int h) { drawFrame(c, row, col, x, y, w, h); }
	public void drawTile(Canvas c, int row, int col, int x, int y, int w, int h) { drawFrame(c, row, col, x, y, w, h); }
	public void drawFrameScaled(Canvas c, int row, int col, int x, int y, int w, int h) { drawFrame(c, row, col, x, y, w, h); }
	public void drawScaledFrame(Canvas c, int row, int col, int x, int y, int w, int h) { drawFrame(c, row, col, x, y, w, h); }
}

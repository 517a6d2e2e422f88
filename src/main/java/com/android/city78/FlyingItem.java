/*
 * Moves one sprite frame across the screen in one of two modes that share pos and running. animate
 * interpolates between two points over a duration in milliseconds, while launch moves pos by a
 * fixed step on each drawStep call. The caller picks a mode, then calls drawStep once per frame
 * until it returns true. setFront swaps to a second sheet once progress reaches one half, in
 * either mode.
 */
package com.android.city78;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * 飞行的精灵：animate() 沿起点到终点按时长移动；launch()/setStart() 从一点按速度漂移，
 * 一定帧数后结束。drawStep() 每帧画一次，结束时返回 true。
 */
public class FlyingItem {
	/**
	 * progress is read before steps increments, so in step mode drawStep first returns true on its
	 * 21st call.
	 */
	static final int LIFE_STEPS = 20;

	SpriteSheet sheet = null;
	SpriteSheet frontSheet = null;
	int row = 0, col = 0;
	int frontRow = 0, frontCol = 0;
	int width = 0, height = 0;
	boolean scaled = false;

	Point from = new Point();
	Point to = new Point();
	Point pos = new Point();
	int duration = 0;
	long startTime = 0;
	boolean running = false;

	int speedX = 0, speedY = 0;
	int steps = 0;

	public FlyingItem(SpriteSheet sheet) {
		this(sheet, sheet.getFrameWidth(), sheet.getFrameHeight(), false);
	}

	// scaled 为 true 时按 width × height 拉伸绘制，否则按帧原尺寸
	public FlyingItem(SpriteSheet sheet, int width, int height, boolean scaled) {
		this.sheet = sheet;
		this.width = width;
		this.height = height;
		this.scaled = scaled;
	}

	// 翻面：飞过一半后改画 front 的帧
	public void setFront(SpriteSheet front, int row, int col) {
		frontSheet = front;
		frontRow = row;
		frontCol = col;
	}

	public void animate(int row, int col, Point from, Point to, int duration) {
		this.row = row;
		this.col = col;
		this.from.set(from.x, from.y);
		this.to.set(to.x, to.y);
		this.pos.set(from.x, from.y);
		this.duration = duration;
		this.steps = -1;
		start();
	}

	public void launch(Point start, int speedX, int speedY) {
		this.pos.set(start.x, start.y);
		this.speedX = speedX;
		this.speedY = speedY;
		this.steps = 0;
		// A duration of 0 is what puts progress and drawStep into step mode.
		this.duration = 0;
		start();
	}

	// 从 start 向上飘起
	public void setStart(Point start) {
		// The item rises 2 pixels per frame, about 40 pixels before it finishes.
		launch(start, 0, -2);
	}

	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	public void stop() {
		running = false;
	}

	/**
	 * In timed mode the value is clamped at 1; for example, duration 400 after 100 ms gives 0.25.
	 */
	public float progress() {
		if (duration > 0) {
			float p = (float) (System.currentTimeMillis() - startTime) / duration;
			return p > 1.0f ? 1.0f : p;
		}
		return (float) steps / LIFE_STEPS;
	}

	public Point position() {
		return pos;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	public boolean drawStep(Canvas canvas, Paint paint) {
		float p = progress();
		if (running) {
			if (duration > 0) {
				// Positions are truncated to int, so moving from x 0 to x 100 at progress 0.333
				// lands on 33.
				pos.set(from.x + (int) ((to.x - from.x) * p), from.y + (int) ((to.y - from.y) * p));
			} else {
				pos.offset(speedX, speedY);
				steps++;
			}
		}
		SpriteSheet s = sheet;
		int r = row, c = col;
		// Uses the progress read before the move; for a timed flight of 400 ms the front frame
		// appears from 200 ms on.
		if (frontSheet != null && p >= 0.5f) {
			s = frontSheet;
			r = frontRow;
			c = frontCol;
		}
		if (scaled)
			s.drawFrame(canvas, r, c, pos.x, pos.y, width, height);
		else
			s.drawFrame(canvas, r, c, pos.x, pos.y);
		// After stop() the item keeps drawing at its last position but never reports completion.
		return running && p >= 1.0f;
	}
}

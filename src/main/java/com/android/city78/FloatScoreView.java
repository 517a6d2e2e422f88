/*
 * Draws a score in yellow with an optional small grey unit after it, centred horizontally in the
 * view. It can show itself or slide away through GameUtils animations. Setters store their values
 * and invalidate, so onDraw repaints.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

public class FloatScoreView extends View {

	int value = 0;
	Point offset = new Point();
	int textSize = 20;

	String suffix = "";

	public FloatScoreView(Context con) {
		super(con);
		textSize = 20;
		value = 0;
		offset.set(0, 0);
	}

	public static int getPanelWidth() {
		return 60;
	}

	public static int getPanelHeight() {
		return 80;
	}

	public void setScore(int v) {
		value = v;
		invalidate();
	}

	public void setOffset(int x, int y) {
		offset.set(x, y);
		invalidate();
	}

	public void update(int value, int textSize, String unit) {
		this.value = value;
		this.textSize = textSize;
		this.suffix = unit;

		invalidate();
	}

	/**
	 * Makes the view visible and slides it from its place to (endX, endY) over 1200 ms; with
	 * hideEnd it is set GONE once that call returns.
	 */
	public void floatBy(int endX, int endY, boolean hideEnd) {
		setVisibility(VISIBLE);
		GameUtils.slideViewWithDuration(this, 0, 0, endX, endY, true, 1200);
		if (hideEnd)
			setVisibility(GONE);
	}

	public void showAtCenter() {
		if (!isShown()) {
			GameUtils.showView(this, getPanelWidth() / 2, getPanelHeight() / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int tw = 0;
		int t2 = 0;
		Paint paint = new Paint();
		paint.setColor(Color.YELLOW);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		// Positive values get a plus sign, while zero and negatives print as they are: 5 gives
		// "+5" and -3 gives "-3".
		String score = (value > 0 ? "+" : "") + value;
		tw = (int) paint.measureText(score);
		paint.setTextSize(12);
		t2 = (int) paint.measureText(suffix);
		// The unit is measured at size 12, so the score and unit together are centred as one run.
		int x = (getWidth() - tw - t2) / 2;
		int y = textSize;
		paint.setTextSize(textSize);
		canvas.drawText(score, x, y, paint);
		paint.setTextSize(12);
		paint.setColor(0x6FABABAB);
		canvas.drawText(suffix, x + tw + 1, y, paint);
	}
}

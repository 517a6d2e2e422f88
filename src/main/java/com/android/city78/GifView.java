/*
 * Plays an animated GIF raw resource by decoding it once into a Movie in the constructor, then
 * redrawing it on every frame.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
	private Movie movie;
	private long startTime;
	int resId = 0;

	public GifView(Context paramContext, AttributeSet paramAttributeSet, int resId) {
		super(paramContext, paramAttributeSet);
		this.resId = resId;
		this.movie = Movie.decodeStream(getResources().openRawResource(resId));
		setFocusable(false);
	}

	public int getResId() {
		return this.resId;
	}

	/**
	 * The frame time is the time since the first draw, modulo the movie's duration. For example,
	 * 2500 ms after the first draw a 1000 ms movie shows its frame at 500 ms. A duration that is
	 * not positive pins the movie at frame 0.
	 */
	protected void onDraw(Canvas paramCanvas) {
		long l = SystemClock.uptimeMillis();
		if (this.startTime == 0L) {
			this.startTime = l;
		}
		if (this.movie != null) {
			int i = this.movie.duration();
			if (i <= 0) {
				i = 0;
			} else {
				i = (int)((l - this.startTime) % i);
			}
			this.movie.setTime(i);
			this.movie.draw(paramCanvas, 0.0F, 0.0F);
			// Calling invalidate inside onDraw asks for another draw, so the view keeps animating.
			invalidate();
		}
		super.onDraw(paramCanvas);
	}
}

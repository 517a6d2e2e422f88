/*
 * Small sound settings panel with a vertical volume slider from 0 to 100 above a music toggle. The
 * toggle is two buttons stacked in one spot, with only one visible. Clicking the "on" image
 * switches music off and vice versa through setMusicEnabled. That method also mirrors the state
 * onto the main view's buttons and the settings view.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class SoundPanel extends PanelLayout {
	VerticalSeekBar volumeSeekBar = null;

	public SoundPanel(Context con) {
		super(con, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
		volumeSeekBar = new VerticalSeekBar(this, con, null, android.R.attr.progressBarStyleHorizontal);
		volumeSeekBar.setThumb(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_seek_thumb"))));
		volumeSeekBar.setThumbOffset(0);
		volumeSeekBar.setMax(100);
		volumeSeekBar.setProgress(GameUtils.getVolume());

		addView(volumeSeekBar);
		volumeSeekBar.invalidate();

		musicOnButton = new ImageButton(con);
		musicOnButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_music1"));
		// The button shown while music is on turns it off when clicked, so the listener names are
		// crossed.
		musicOnButton.setOnClickListener(new MusicOffListener(this));

		musicOffButton = new ImageButton(con);
		musicOffButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_music0"));
		musicOffButton.setOnClickListener(new MusicOnListener(this));

		if (GameUtils.isMusicOn()) {
			musicOnButton.setVisibility(View.VISIBLE);
			musicOffButton.setVisibility(View.GONE);
		} else {
			musicOffButton.setVisibility(View.VISIBLE);
			musicOnButton.setVisibility(View.GONE);
		}
	}

	ImageButton musicOnButton;
	ImageButton musicOffButton;

	Handler handler = null;
	Runnable refresher = new PanelRefreshTask(this);

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Both music buttons share one rectangle, and visibility decides which one is seen.
		musicOffButton.layout(5, 115, 37, 147);
		musicOnButton.layout(5, 115, 37, 147);
		volumeSeekBar.layout(3, 5, 29, 121);
	}

	public void setMusicEnabled(boolean enable) {
		// No-op when the requested state already holds, so repeated clicks play no sound and
		// change nothing.
		if (enable != GameUtils.isMusicOn()) {
			if (enable) {
				GameUtils.playSound("sound/check.wav");
				musicOnButton.setVisibility(View.VISIBLE);
				musicOffButton.setVisibility(View.GONE);
				GameUtils.getClient().mainView.musicOnButton.setVisibility(View.VISIBLE);
				GameUtils.getClient().mainView.musicOffButton.setVisibility(View.GONE);
				// The global flag is set before playBackgroundMusic is called. When disabling,
				// music is stopped before the flag is cleared.
				GameUtils.setMusicEnabled(true);
				GameUtils.getClient().playBackgroundMusic();
			} else {
				GameUtils.playSound("sound/check.wav");
				musicOffButton.setVisibility(View.VISIBLE);
				musicOnButton.setVisibility(View.GONE);
				GameUtils.getClient().mainView.musicOffButton.setVisibility(View.VISIBLE);
				GameUtils.getClient().mainView.musicOnButton.setVisibility(View.GONE);
				GameUtils.getClient().stopBackgroundMusic();
				GameUtils.setMusicEnabled(false);
			}

			// The settings view is synced only once the main menu view has been created.
			if (GameUtils.getClient().mainView.mainMenuView != null) {
				GameUtils.getClient().mainView.mainMenuView.settingsView.syncMusicCheck();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setColor(0x5FABCDEF);
		RectF rect = new RectF();
		// The outer rounded rect is 32x125; the inner one is inset 2 pixels on every side with a
		// darker translucent fill.
		rect.set(0, 0, 32, 125);
		canvas.drawRoundRect(rect, 4, 4, paint);
		rect.set(2, 2, 30, 123);
		paint.setColor(0x5F123456);
		canvas.drawRoundRect(rect, 4, 4, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Lets the base class handle the touch, then consumes it regardless of the result.
		super.onTouchEvent(event);
		return true;
	}
}

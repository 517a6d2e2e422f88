/*
 * Builds the settings panel in its constructor: two 0 to 100 sliders for volume and brightness, a
 * system-message box, a box that means music off, and a share row, each wired to a listener that
 * gets this view. Controls take their starting state from GameUtils, and onLayout places them at
 * fixed coordinates. syncMusicCheck flips the music box back when it no longer agrees with
 * isMusicOn.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingsView extends ViewGroup {

	TextView volumeLabel = null;
	TextView brightnessLabel = null;
	SeekBar volumeSeek = null;
	SeekBar brightnessSeek = null;
	CheckBox sysMsgCheck = null;
	TextView shareLabel = null;
	RadioGroup radioGroup = null;
	RadioButton radioButton1 = null, radioButton2 = null;
	RadioButton radioButton3 = null, radioButton4 = null;
	DialogFrame shareDialog = null;
	CheckBox musicCheck = null;
	
	public SettingsView(Context poContext) {
		super(poContext);		
		radioGroup = null;
		volumeLabel = new TextView(poContext);
		volumeLabel.setText("\u97f3\u6548\u97f3\u91cf\uff1a");
		volumeLabel.setTextSize(16);
		volumeLabel.setTextColor(0xFFABCDEF);
		addView(volumeLabel);
		volumeSeek = new SeekBar(poContext, null, android.R.attr.progressBarStyleHorizontal);
		volumeSeek.setThumb(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_seek_thumb"))));
		volumeSeek.setThumbOffset(0);
		volumeSeek.setMax(100);
		// The value from GameUtils.getVolume is used as the 0 to 100 progress without conversion.
		volumeSeek.setProgress(GameUtils.getVolume());
		volumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		addView(volumeSeek);
		brightnessLabel = new TextView(poContext);
		brightnessLabel.setText("\u5c4f\u5e55\u4eae\u5ea6\uff1a");
		brightnessLabel.setTextSize(16);
		brightnessLabel.setTextColor(0xFFABCDEF);
		addView(brightnessLabel);
		brightnessSeek = new SeekBar(poContext, null, android.R.attr.progressBarStyleHorizontal);		
		brightnessSeek.setThumb(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_seek_thumb"))));
		brightnessSeek.setThumbOffset(0);
		brightnessSeek.setMax(100);
		// Stored brightness runs 0 to 255; for example 128 becomes 128 * 100 / 255 = 50.2,
		// truncated to 50.
		int progress = GameUtils.getBrightness();
		brightnessSeek.setProgress((int) (progress * 100 / 255d));
		brightnessSeek.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
		addView(brightnessSeek);
		// the system message option, shown beside the music box
		sysMsgCheck = new CheckBox(poContext);
		sysMsgCheck.setText("\u63a5\u6536\u5e76\u663e\u793a\u7cfb\u7edf\u4fe1\u606f");
		sysMsgCheck.setTextColor(0xFFA67899);
		sysMsgCheck.setGravity(Gravity.CENTER);		
		sysMsgCheck.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		// The listener is attached before setChecked, so a checked start runs it and writes the
		// same value back; setChecked fires only on a change, so an unchecked start does not.
		sysMsgCheck.setOnCheckedChangeListener(new SysMsgCheckListener(this));
		boolean shouldCheck = GameUtils.isEnabled();
		sysMsgCheck.setChecked(shouldCheck);
		addView(sysMsgCheck);
		{
			musicCheck = new CheckBox(poContext);
			musicCheck.setText("\u5173\u95ed\u80cc\u666f\u97f3\u4e50");
			musicCheck.setTextColor(0xFFFBED5F);
			musicCheck.setGravity(Gravity.CENTER);
			musicCheck.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
			musicCheck.setOnCheckedChangeListener(new MusicCheckListener(this));
			addView(musicCheck);
			boolean musicOn = GameUtils.isMusicOn();		
			// Checked means music off; with the listener already attached, a change here also
			// calls setSoundEnabled on the main view when the client exists.
			musicCheck.setChecked(musicOn ? false : true);
		}
		shareLabel = new TextView(poContext);
		shareLabel.setText("\u5206\u4eab\u7ed9\u670b\u53cb\uff1a");
		shareLabel.setTextSize(16);
		shareLabel.setTextColor(0xFFABCDEF);
		addView(shareLabel);
		// hasTail true puts the share buttons at y 8 inside their frame with no heading.
		shareDialog = new DialogFrame(poContext, true);
		addView(shareDialog);
	}
	
	/**
	 * The box is out of step when its checked state equals musicOn; flipping it then also runs
	 * MusicCheckListener.
	 */
	public void syncMusicCheck() {
		boolean musicOn = GameUtils.isMusicOn();
		if(musicCheck != null) {
			if(musicOn == musicCheck.isChecked())
				musicCheck.setChecked(musicOn ? false : true);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0x5F2FA050);
		// The outer frame is sized from the screen, not from this view's bounds.
		RectF rect = new RectF(50, 35, GameUtils.getScreenWidth() - 50, GameUtils.getScreenHeight() - 40);
		canvas.drawRoundRect(rect, 8, 8, paint);
		paint.setColor(0x9F2F7050);
		paint.setStrokeWidth(1);
		// The inner box is centered as if the content were 480 wide, clamped at 0; an 800-wide
		// screen gives x0 = 160 + 78 = 238, so the box spans 238 to 566.
		int x0 = (GameUtils.getScreenWidth() - 480) / 2;
		if(x0 < 0) x0 = 0;
		x0 += 78;
		rect.set(x0, 180, x0 + 328, 270);
		canvas.drawRoundRect(rect, 4, 4, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x0 = (GameUtils.getScreenWidth() - 480) / 2;
		if(x0 < 0) x0 = 0;
		x0 += 20;
		// Every child gets fixed coordinates, whatever bounds are passed in.
		volumeLabel.layout(36, 32, 136, 58);
		volumeSeek.layout(136, 27, 306, 57);
		brightnessLabel.layout(36, 71, 136, 97);
		brightnessSeek.layout(136, 66, 306, 96);
		musicCheck.layout(32, 106, 168, 128);
		sysMsgCheck.layout(172, 106, 348, 128);
		shareLabel.layout(36, 141, 196, 167);
		shareDialog.layout(66, 180, 348, 262);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so nothing behind the settings panel reacts.
		return true;
	}

}

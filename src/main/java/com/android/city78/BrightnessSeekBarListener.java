/*
 * Turns a 0–100 seek bar position into a 0–255 brightness value and hands it to
 * GameUtils.setBrightness, both while the bar moves and once more when the drag ends.
 */
package com.android.city78;

import android.widget.SeekBar;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final GameOverlayView owner;
	
	BrightnessSeekBarListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		// Example: progress 50 gives 127.5, truncated to 127.
		int bri = (int) (255.0*progress/100.0);
		GameUtils.setBrightness(bri);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		int bri = (int) (255.0*owner.brightnessSeek.getProgress()/100.0);
		GameUtils.setBrightness(bri);
	}
}

/*
 * Turns the brightness slider's 0 to 100 position into a 0 to 255 level for
 * GameUtils.setBrightness, applied live while it moves and again on release from the owner's seek
 * bar.
 */
package com.android.city78;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener{

	final SettingsView owner;

    BrightnessSeekListener(SettingsView view){
        owner = view;
    }

    @Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser){  
    
    	 // For example, progress 50 gives 255 * 50 / 100 = 127.5, truncated to 127.
    	 int brightness = (int) (255 * progress / 100d);
    	 GameUtils.setBrightness(brightness);
    }

    @Override
	public void onStartTrackingTouch(SeekBar seekbar) {}

    @Override
	public void onStopTrackingTouch(SeekBar seekbar){
    	int brightness = (int) (255 * owner.brightnessSeek.getProgress() / 100d);
		GameUtils.setBrightness(brightness);
    }
}

/*
 * Maps the volume slider onto the device music stream while it moves; on release it stores the 0
 * to 100 position and sets the client's own volume from it.
 */
package com.android.city78;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener{
	final SettingsView owner;

        VolumeSeekListener(SettingsView view){
            owner = view;
        }

        @Override
		public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
        {
			AudioManager audioManager = (AudioManager)GameUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
        	int musicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        	// Integer math truncates: progress 50 with a stream maximum of 15 gives 750 / 100 = 7.
        	int volume=(int) (progress * musicMaxVolume / 100  );
        	// Flags 0 means no system volume UI is shown.
        	audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0); 
        }

        @Override
		public void onStartTrackingTouch(SeekBar seekbar) {}

        @Override
		public void onStopTrackingTouch(SeekBar seekBar){
        	int progress = owner.volumeSeek.getProgress();
        	GameUtils.setVolumeLevel(progress);
        	// Client volume tops out at 0.7; progress 100 gives 0.7.
        	GameUtils.getClient().setVolume((float) (0.7 * progress / 100));
        	GameUtils.putInt("volume", progress);
        }
}

/*
 * Maps a 0–100 seek bar to volume. While dragging it sets the system music stream volume directly;
 * on release it records the level in GameUtils, persists it under "volume" and sets the client's
 * volume on a 0–0.7 scale.
 */
package com.android.city78;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final GameOverlayView owner;
	
	VolumeSeekBarListener(GameOverlayView cntl)
	{
		this.owner = cntl;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
		AudioManager mAudioManager = (AudioManager) GameUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
		int track_mode_max_vol = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Example: with a stream maximum of 15, progress 60 gives 9. Flags 0 means the system
		// volume panel is not shown.
		int fVol = (int) (progress*track_mode_max_vol/100.0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, fVol, 0);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		int progress = owner.soundSeek.getProgress();
		GameUtils.setVolumeLevel(progress);
		GameUtils.putInt("volume", progress);
		// Progress 60 on release gives a client volume of 0.42.
		GameUtils.getClient().setVolume((float) (progress*0.7/100.0));
	}
}

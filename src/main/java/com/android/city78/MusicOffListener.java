/*
 * Click handler that turns background music off through the sound panel's setMusicEnabled(false).
 */
package com.android.city78;

import android.view.View;

class MusicOffListener implements View.OnClickListener {

	final SoundPanel soundPanel;

	MusicOffListener(SoundPanel volumePanel) {
		this.soundPanel = volumePanel;
	}

	@Override
	public void onClick(View v) {
		soundPanel.setMusicEnabled(false);
	}
}

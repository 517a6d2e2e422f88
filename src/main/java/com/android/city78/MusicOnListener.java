/*
 * Click handler that turns background music on through the sound panel's setMusicEnabled(true).
 */
package com.android.city78;

import android.view.View;

class MusicOnListener implements View.OnClickListener {

	final SoundPanel soundPanel;

	MusicOnListener(SoundPanel volumePanel) {
		this.soundPanel = volumePanel;
	}

	@Override
	public void onClick(View v) {
		soundPanel.setMusicEnabled(true);
	}
}

/*
 * Passes a button click to VoiceSet.save, which stores and applies the voice.
 */
package com.android.game.view;

import android.view.View;

class VoiceSaveClickListener implements View.OnClickListener {
	final VoiceSet owner;

	VoiceSaveClickListener(VoiceSet owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.save();
	}
}

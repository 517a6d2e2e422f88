/*
 * Closes the owning VoiceSet through hideCentered without calling save.
 */
package com.android.game.view;

import android.view.View;

class VoiceCancelClickListener implements View.OnClickListener {
	final VoiceSet owner;

	VoiceCancelClickListener(VoiceSet owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.hideCentered();
	}
}

/*
 * Confirm-button handler for the voice-over panel: plays a pop sound, then calls apply() to store
 * the selection and push it to the host.
 */
package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class AccompanimentApplyListener implements View.OnClickListener {
	
	final AccompanimentDialog dialog;
	
	AccompanimentApplyListener(AccompanimentDialog host) {
		dialog = host;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/pop.mp3");
		dialog.apply();
	}
}

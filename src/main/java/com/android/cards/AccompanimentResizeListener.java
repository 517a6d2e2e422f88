/*
 * Cancel-button handler for the voice-over panel: plays a pop sound and hides it without applying
 * or reverting the touched selection.
 */
package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class AccompanimentResizeListener implements View.OnClickListener {
	
	final AccompanimentDialog dialog;
	
	AccompanimentResizeListener(AccompanimentDialog host) {
		dialog = host;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/pop.mp3");
		dialog.hideCentered();
	}
}

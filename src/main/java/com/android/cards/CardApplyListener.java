/*
 * Confirm-button handler for the card dialog: plays a pop sound, then calls apply() to store and
 * push the chosen background and card back.
 */
package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class CardApplyListener implements View.OnClickListener {
	
	final CardDialog dialog;
	
	CardApplyListener(CardDialog host) {
		dialog = host;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/pop.mp3");
		dialog.apply();
	}
}

package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

/**
 * No button: closes the panel. Unapplied touches stay in backIndex and colorIndex.
 */
class CardResizeListener implements View.OnClickListener {
	
	final CardDialog dialog;
	
	CardResizeListener(CardDialog host) {
		dialog = host;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/pop.mp3");
		dialog.hideCentered();
	}
}

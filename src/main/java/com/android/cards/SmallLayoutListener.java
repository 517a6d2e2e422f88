/*
 * Handles the small-hand radio: sets the shared static layout type to 1, stores it and syncs both
 * radios. Unlike the large option, it never asks the host to re-sort the hand.
 */
package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class SmallLayoutListener implements View.OnClickListener {
	
	final CardDialog dialog;
	
	SmallLayoutListener(CardDialog host) {
		dialog = host;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/check.wav");
		CardDialog.layoutType = 1;
		GameUtils.putInt("game_zp_laytype", 1);
		dialog.smallLayoutRadio.setChecked(true);
		dialog.bigLayoutRadio.setChecked(false);
	}
}

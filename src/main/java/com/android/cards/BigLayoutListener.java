/*
 * Handles the large-hand radio: sets the shared static layout type to 0, stores it and syncs both
 * radios. The host re-sorts its hand only when the type was something other than 0.
 */
package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class BigLayoutListener implements View.OnClickListener {
	
	final CardDialog dialog;
	
	BigLayoutListener(CardDialog host) {
		dialog = host;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/check.wav");
		if (CardDialog.layoutType != 0)
			dialog.host.sortHand();
		CardDialog.layoutType = 0;
		GameUtils.putInt("game_zp_laytype", 0);
		dialog.bigLayoutRadio.setChecked(true);
		dialog.smallLayoutRadio.setChecked(false);
	}
}

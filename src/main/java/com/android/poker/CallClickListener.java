/*
 * Handles the call button: plays the check sound, then lets BetPanel.performAction choose between
 * check, call and capped raise.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class CallClickListener implements View.OnClickListener {
	
	final BetPanel panel;
	
	CallClickListener(BetPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		panel.performAction();
	}

}

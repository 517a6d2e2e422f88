/*
 * Handles the check button: plays the sound and sends a check straight to the table, bypassing
 * performAction.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class CheckClickListener implements View.OnClickListener {

	final BetPanel panel;
	
	CheckClickListener(BetPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		panel.table.sendCheck();
	}

}

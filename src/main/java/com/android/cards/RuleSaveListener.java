/*
 * Handler for the save button: plays a pop sound, stores both checkbox states, then calls
 * confirmRules, which commits the mask or reports failure.
 */
package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class RuleSaveListener implements View.OnClickListener {
	
	final RuleDialog dialog;
	
	RuleSaveListener(RuleDialog host) {
		dialog = host;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/pop.mp3");
		dialog.saveCheckStates();
		dialog.confirmRules();
	}
}

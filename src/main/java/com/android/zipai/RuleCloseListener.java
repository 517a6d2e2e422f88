/*
 * Close handler for RoomSettingsView: plays a sound, saves the check states, then hides the panel
 * instead of confirming it.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class RuleCloseListener implements View.OnClickListener {
	final RoomSettingsView owner;
    
	RuleCloseListener(RoomSettingsView parent){
		owner = parent;
	}
	
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		owner.saveCheckStates();
		owner.hideCentered();
	}

}

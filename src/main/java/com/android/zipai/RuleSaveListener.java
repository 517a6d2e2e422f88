/*
 * Confirm handler for RoomSettingsView: plays a sound, saves the check states first, then calls
 * confirm on the panel.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class RuleSaveListener implements View.OnClickListener {
	final RoomSettingsView owner;
    
	RuleSaveListener(RoomSettingsView parent){
		owner = parent;
	}
	
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		owner.saveCheckStates();
		owner.confirm();
	}

}

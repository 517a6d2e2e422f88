/*
 * Confirm-button handler for the background panel: plays a click sound, then saveChoices stores,
 * applies and hides.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class BackSaveListener implements View.OnClickListener {
	final BackSettingView owner;
    
	BackSaveListener(BackSettingView parent){
		owner = parent;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/pop.mp3");
		owner.saveChoices();
	}

}

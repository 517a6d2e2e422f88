/*
 * Close-button handler for the background panel: plays a click sound and hides the panel without
 * calling saveChoices.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class BackCloseListener implements View.OnClickListener {
	final BackSettingView owner;
    
	BackCloseListener(BackSettingView parent){
		owner = parent;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/pop.mp3");
		owner.hideCentered();
	}

}

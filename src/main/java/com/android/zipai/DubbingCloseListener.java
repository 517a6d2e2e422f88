/*
 * Close-button handler for the voice panel: plays a click sound and hides it, leaving the stored
 * selection unchanged.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class DubbingCloseListener implements View.OnClickListener {
	final DubbingSettingView owner;
    
	DubbingCloseListener(DubbingSettingView parent){
		owner = parent;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/pop.mp3");
		owner.hideCentered();
	}

}

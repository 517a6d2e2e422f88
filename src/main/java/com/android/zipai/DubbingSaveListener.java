/*
 * Confirm-button handler for the voice panel: plays a click sound, then saveSelection stores the
 * index and starts updating.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class DubbingSaveListener implements View.OnClickListener {
	final DubbingSettingView owner;
    
	DubbingSaveListener(DubbingSettingView parent){
		owner = parent;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/pop.mp3");
		owner.saveSelection();
	}

}

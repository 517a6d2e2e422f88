/*
 * Click handler for the first layout radio: sets and stores layout type 0 and checks only that
 * radio, asking the table to rearrange the hand only when switching from another type.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class GrainLayoutListener implements View.OnClickListener {
	final BackSettingView owner;
    
	GrainLayoutListener(BackSettingView parent){
		owner = parent;
	}
	
	@Override
	public void onClick(View v) {
    	GameUtils.playSound("sound/check.wav");
		if(BackSettingView.layoutType != 0){
			owner.game.arrangeHand();
		}
		BackSettingView.layoutType = 0;
    	GameUtils.putInt("game_zp_laytype", 0);
    	owner.grainRadio.setChecked(true);
    	owner.orderRadio.setChecked(false);
	}

}

/*
 * Click handler for the second layout radio: sets and stores layout type 1 and checks only that
 * radio, without asking the table to rearrange.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class OrderLayoutListener implements View.OnClickListener {
	final BackSettingView owner;
    
	OrderLayoutListener(BackSettingView parent){
		owner = parent;
	}
	
	@Override
	public void onClick(View v) {
    	GameUtils.playSound("sound/check.wav");
    	BackSettingView.layoutType = 1;
    	GameUtils.putInt("game_zp_laytype", 1);
    	owner.orderRadio.setChecked(true);
    	owner.grainRadio.setChecked(false);
	}

}

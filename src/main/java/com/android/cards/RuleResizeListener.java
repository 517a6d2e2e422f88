package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class RuleResizeListener implements View.OnClickListener {
	
	final RuleDialog dialog;
	
	RuleResizeListener(RuleDialog host) {
		dialog = host;
	}
	
	@Override
	public void onClick(View view) {
		GameUtils.playSound("sound/pop.mp3");
		dialog.saveCheckStates();
		dialog.hideCentered();
	}
}

/*
 * Click handler for the game-name label that hides the rule dialog if it is showing and shows it
 * centred otherwise.
 */
package com.android.city78;

import android.view.View;

class RuleToggleClickListener implements View.OnClickListener {
	
	final RoomListView owner;
	
	RuleToggleClickListener(RoomListView panel)
	{
		this.owner = panel;
	}

	@Override
	public void onClick(View v) {
		if(owner.ruleDialog.isShown())
			owner.ruleDialog.hideCentered();
		else
			owner.ruleDialog.showCentered();
	}

}

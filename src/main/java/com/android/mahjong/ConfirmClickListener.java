/*
 * Handles the confirm button: saves both checkbox flags to preferences, then hides the rule panel
 * without storing or sending any rules.
 */
package com.android.mahjong;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
	final RuleSettingView settings;
	
	ConfirmClickListener(RuleSettingView settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick(View v)
	{
		settings.saveCheckStates();
		settings.hideCentered();		
	}
}

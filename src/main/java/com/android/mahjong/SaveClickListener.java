/*
 * Handles the save button: stores both checkbox flags first, so commitSettings sees the current
 * save choice, then commits the rule mask.
 */
package com.android.mahjong;

import android.view.View;

class SaveClickListener implements View.OnClickListener
{
	final RuleSettingView settings;
	
	SaveClickListener(RuleSettingView settings)
	{
		this.settings = settings;
	}
	
	@Override
	public void onClick(View v)
	{
		settings.saveCheckStates();
		settings.commitSettings();
	}
}

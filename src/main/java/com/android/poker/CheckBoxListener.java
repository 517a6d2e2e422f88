/*
 * Click handler for ActionPanel's checkbox that only plays a sound; the CheckBox toggles its own
 * state.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class CheckBoxListener implements View.OnClickListener
{
	final ActionPanel controller;
	
	CheckBoxListener(ActionPanel panel)
	{
		controller = panel;
	}
	
	@Override
	public void onClick(View v)
    {
    	GameUtils.playSound("sound/check.wav");
    }
}

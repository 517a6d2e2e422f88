/*
 * Click handler that plays a sound and asks the BetPanel's table to send a fold, with no checks
 * first.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class FoldListener implements View.OnClickListener
{
	final BetPanel controller;
	
	FoldListener(BetPanel panel)
	{
		controller = panel;
	}
	
	@Override
	public void onClick(View v)
    {
    	GameUtils.playSound("sound/check.wav");
	    controller.table.sendFold();
    }
}

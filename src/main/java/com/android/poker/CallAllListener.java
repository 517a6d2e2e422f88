/*
 * Click handler that plays a sound and asks the BetPanel's table to raise by the panel's whole
 * maxBet, passing flag 1.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class CallAllListener implements View.OnClickListener
{
	final BetPanel controller;
	
	CallAllListener(BetPanel panel)
	{
		controller = panel;
	}
	
	@Override
	public void onClick(View v)
    {
    	GameUtils.playSound("sound/check.wav");
	    controller.table.sendRaise(controller.maxBet, 1);
    }
}

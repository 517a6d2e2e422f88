/*
 * Checks the amount chosen on a BetPanel and either sends it as a raise or shows a toast
 * explaining why not.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class RaiseListener implements View.OnClickListener
{
	final BetPanel controller;
	
	RaiseListener(BetPanel panel)
	{
		controller = panel;
	}
	
	@Override
	public void onClick(View v)
    {
    	GameUtils.playSound("sound/check.wav");
        // When maxBet is below bet, the player cannot cover the call, so only the short-of-chips
        // toast is shown.
        if( controller.maxBet >= controller.bet )
        {
        	// A choice at or above maxBet minus bet is capped to that difference and sent with
        	// flag 1; maxBet 500, bet 200, chosen 400 sends 300.
        	if( controller.chosen >= controller.maxBet - controller.bet )
        	{
        		controller.chosen = controller.maxBet - controller.bet;
        		controller.table.sendRaise(controller.chosen, 1);
        	}
        	else
        	{
        		if( controller.chosen < controller.bet )
        		{
        			GameUtils.showToast("加注不能小于跟注", 2000);
        		}
        		else
        		{
        			// With nothing to call, the floor is minRaise; otherwise the choice must reach
        			// bet.
        			if( controller.bet == 0 )
        			{
        				if( controller.chosen < controller.minRaise )
	    				{
	    					GameUtils.showToast("加注不能小于大盲注", 2000);
	    					return;
	    				}
        			}
	        		else
	        		{
	        			if( controller.chosen < controller.bet )
	        			{
	        				GameUtils.showToast("加注不能小于跟注", 2000);
	        				return;
	        			}
	        		}
        			// Only a positive amount is sent, with flag 0; zero shows the toast matching
        			// whether there was a bet to call.
        			if( controller.chosen > 0 )
        			{
	        			controller.table.sendRaise(controller.chosen, 0);
        			}
        			else
        			{
	        			if( controller.bet == 0 )
	    				{
	        				GameUtils.showToast("加注不能小于大盲注", 2000);
	    				}
	        			else
	    				{
	        				GameUtils.showToast("加注不能小于跟注", 2000);
	    				}
        			}
        		}
        	}        	
        }
        else
        {
        	GameUtils.showToast("筹码不够，不能加注", 2000);
        }
    }
}

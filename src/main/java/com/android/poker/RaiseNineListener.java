/*
 * Derives a raise from the BetPanel's calcRaiseAmount(9) and applies the same checks as
 * RaiseListener before sending it. It reads maxBet, bet and minRaise but, unlike RaiseListener,
 * never writes back to the panel.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class RaiseNineListener implements View.OnClickListener
{
	final BetPanel controller;
	
	RaiseNineListener(BetPanel panel)
	{
		controller = panel;
	}
	
	@Override
	public void onClick(View v)
    {
    	GameUtils.playSound("sound/check.wav");
    	int raise = controller.calcRaiseAmount(9);
        if( controller.maxBet >= controller.bet  )
        {
        	// An amount at or above what the player can still add is capped to maxBet minus bet
        	// and sent with flag 1.
        	if( raise >= controller.maxBet - controller.bet )
        	{
        		raise = controller.maxBet - controller.bet;
        		controller.table.sendRaise(raise, 1);
        	}
        	else
        	{
        		if( raise < controller.bet )
        		{
    				GameUtils.showToast("加注不能小于跟注", 2000);
        		}
        		else
        		{
        			// With no bet to call the amount must reach minRaise; otherwise it must reach
        			// bet.
        			if( controller.bet == 0 )
        			{
        				if( raise < controller.minRaise )
	    				{
	    					GameUtils.showToast("加注不能小于大盲注", 2000);
	    					return;
	    				}
        			}
	        		else
	        		{
	        			if( raise < controller.bet )
	        			{
	        				GameUtils.showToast("加注不能小于跟注", 2000);
	        				return;
	        			}
	        		}
        			// A non-positive amount is not sent; the short-of-chips toast is shown
        			// instead.
        			if( raise > 0 )
        			{
	        			controller.table.sendRaise(raise, 0);
        			}
        			else
        			{
        				GameUtils.showToast("筹码不够，不能加注", 2000);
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

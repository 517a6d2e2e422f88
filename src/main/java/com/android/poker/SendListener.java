/*
 * Sends message 151 with no payload and the player's seat plus 100 as its last argument.
 */
package com.android.poker;

import android.view.View;

class SendListener implements View.OnClickListener
{
	final PokerTable screen;
	
	SendListener(PokerTable screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v)
	{		
        screen.sendBytes(151, (byte[])null, screen.getMySeat()+100);
	}
}

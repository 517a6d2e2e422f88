/*
 * Sends a seat request with code 4 for the current table and seat, but only when both are
 * non-negative. It clears the ended flag first and makes the start button invisible, keeping its
 * layout space.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class SeatConfirmListener implements View.OnClickListener
{
	final PokerTable screen;
	
	SeatConfirmListener(PokerTable screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v)
	{
		if( screen.tableNo >= 0 && screen.mySeat >= 0 )
		{
			screen.ended = false;
			GameUtils.playSound("sound/pop.mp3");
			screen.getGameClient().sendSeatRequest(4, screen.tableNo, screen.mySeat);
			
			screen.startButton.setVisibility(View.INVISIBLE);
		}
	}
}

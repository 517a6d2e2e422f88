/*
 * Click handler that resets the table layout, asks the game client to reseat the player, plays a
 * sound, then hides the start and change-desk buttons.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class ResetListener implements View.OnClickListener
{
	final PokerTable screen;
	
	ResetListener(PokerTable screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v)
	{
		screen.resetLayout();
		screen.getGameClient().reseatPlayer();
		
		GameUtils.playSound("sound/pop.mp3");
		
		screen.startButton.setVisibility(View.GONE);
		screen.changeDeskButton.setVisibility(View.GONE);
	}
}

/*
 * Plays a sound and asks the table to share an invite carrying the game's name text.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class TexasListener implements View.OnClickListener
{
	final PokerTable screen;
	
	TexasListener(PokerTable screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		screen.shareInvite("德州扑克");
	}
}

/*
 * Click handler for the score board's exit button: plays a sound, then hides the board through
 * hideCentered.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class ExitListener implements View.OnClickListener
{
	final ScoreBoardView scoreBoard;
	
	ExitListener(ScoreBoardView scoreBoard)
	{
		this.scoreBoard = scoreBoard;
	}
	
	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		scoreBoard.hideCentered();
	}
}

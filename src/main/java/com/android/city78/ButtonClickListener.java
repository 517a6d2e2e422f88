/*
 * Plays the button sound on click, then has the owning game view show its bet view.
 */
package com.android.city78;

import android.view.View;

class ButtonClickListener implements View.OnClickListener
{
	final GameView owner;
	
	ButtonClickListener(GameView view)
	{
		owner = view;
	}
	
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/button.mp3");
		owner.showBetView();
	}
	
}

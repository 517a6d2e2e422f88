/*
 * Handles the game panel's back button: a click sends message 1004 through the card strip's
 * navigator.
 */
package com.android.city78;

import android.view.View;

class GamePanelBackListener implements View.OnClickListener
{
	final GamePanelView owner;
	
	GamePanelBackListener(GamePanelView view)
	{
		this.owner = view;
	}
	
	public void onClick(View v)
	{
		owner.cardView.navigator.sendMessage(1004);
	}
}

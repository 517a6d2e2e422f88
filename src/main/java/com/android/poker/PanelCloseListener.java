/*
 * Click handler for ActionPanel's close button: plays a sound and sends a fold through the panel's
 * PokerTable.
 */
package com.android.poker;

import android.view.View;

import com.android.city78.GameUtils;

class PanelCloseListener implements View.OnClickListener
{
	final ActionPanel panel;
	
	PanelCloseListener(ActionPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		panel.screen.sendFold();
	}
}

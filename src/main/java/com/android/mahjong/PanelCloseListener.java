/*
 * Click handler shared by the mahjong dialogs' cancel buttons; it only hides the panel it was
 * given.
 */
package com.android.mahjong;

import android.view.View;

import com.android.city78.PanelLayout;

class PanelCloseListener implements View.OnClickListener
{
	final PanelLayout panel;
	
	PanelCloseListener(PanelLayout panel)
	{
		this.panel = panel;
	}

	@Override
	public void onClick(View v)
	{
		// Closes the panel without storing anything.
		panel.hideCentered();
	}
}

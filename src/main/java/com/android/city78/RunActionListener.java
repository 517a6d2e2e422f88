/*
 * Plays the pop sound, then closes the rank list panel through hideCentered.
 */
package com.android.city78;

import android.view.View;

class RunActionListener implements View.OnClickListener
{
	final RankListPanel owner;

	RunActionListener(RankListPanel rankListPanel)
	{
		owner = rankListPanel;
	}

	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		owner.hideCentered();
	}
}

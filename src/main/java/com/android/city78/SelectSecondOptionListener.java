/*
 * Checks the female radio and clears the male one, so the two act as an exclusive pair.
 */
package com.android.city78;

import android.view.View;

class SelectSecondOptionListener implements View.OnClickListener
{
	final MainPanelView owner;

	SelectSecondOptionListener(MainPanelView mainPanelView)
	{
		owner = mainPanelView;
	}

	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.femaleRadio.setChecked(true);
		owner.maleRadio.setChecked(false);
	}
}

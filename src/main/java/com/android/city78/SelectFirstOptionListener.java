/*
 * Checks the male radio and clears the female one, so the two act as an exclusive pair.
 */
package com.android.city78;

import android.view.View;

class SelectFirstOptionListener implements View.OnClickListener
{
	final MainPanelView owner;

	SelectFirstOptionListener(MainPanelView mainPanelView)
	{
		owner = mainPanelView;
	}

	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/check.wav");
		owner.maleRadio.setChecked(true);
		owner.femaleRadio.setChecked(false);
	}
}

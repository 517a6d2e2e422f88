package com.android.city78;

import android.view.View;

class RunActionListener implements View.OnClickListener
{
	final RankListPanel owner;

	RunActionListener(RankListPanel rankPanel2)
	{
		owner = rankPanel2;
	}

	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		// The click sound plays before the owning panel performs its action.
		owner.hideCentered();
	}
}

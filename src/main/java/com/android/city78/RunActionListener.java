package com.android.city78;

import android.view.View;

class RunActionListener implements View.OnClickListener
{
	final RankPanel2 owner;

	RunActionListener(RankPanel2 rankPanel2)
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

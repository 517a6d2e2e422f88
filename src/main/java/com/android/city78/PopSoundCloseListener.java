/*
 * On click, plays the pop sound and then calls showSponsor on the owning RankPanel.
 */
package com.android.city78;

import android.view.View;

class PopSoundCloseListener implements View.OnClickListener
{
	final RankPanel owner;
	
	PopSoundCloseListener(RankPanel pnl)
	{
		this.owner = pnl;
	}
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		owner.showSponsor();
	}
}

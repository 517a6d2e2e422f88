/*
 * On click, plays the pop sound and has the owning rank panel submit the score.
 */
package com.android.city78;

import android.view.View;

class PopClickListener implements View.OnClickListener
{
	final RankPanel owner;
	
	PopClickListener(RankPanel view)
	{
		owner = view;
	}
	
	@Override
	public void onClick(View v){
		
		GameUtils.playSound("sound/pop.mp3");
		owner.submitScore();
	}
}

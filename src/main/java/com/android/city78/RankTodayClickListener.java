/*
 * Click handler that plays the check sound, then calls showTodayRank on the RankListPanel it was
 * built with.
 */
package com.android.city78;

import android.view.View;

class RankTodayClickListener implements View.OnClickListener{
	final RankListPanel owner;

    RankTodayClickListener(RankListPanel panel){
        owner = panel;
    }

    @Override
	public void onClick(View view){
    	GameUtils.playSound("sound/check.wav");
        owner.showTodayRank();
    }
}

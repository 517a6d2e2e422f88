/*
 * Refresh button handler for a RankListPanel: plays the check sound and asks the panel to show
 * yesterday's ranking.
 */
package com.android.city78;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final RankListPanel controlScreen;

    RefreshClickListener(RankListPanel rankPanel) {
        controlScreen = rankPanel;
    }

    @Override
    public void onClick(View v) {
        GameUtils.playSound("sound/check.wav");
        controlScreen.showYesterdayRank();
    }
}

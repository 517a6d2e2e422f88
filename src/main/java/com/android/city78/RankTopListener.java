/*
 * Plays the check sound and switches the owning rank panel to the special-award list, loading it
 * on first use.
 */
package com.android.city78;

import android.view.View;

class RankTopListener implements View.OnClickListener {
    final RankListPanel owner;

    RankTopListener(RankListPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
        GameUtils.playSound("sound/check.wav");
        owner.showSpecialRank();
    }
}

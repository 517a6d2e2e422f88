/*
 * Plays the check sound and switches the owning rank panel to its help page, loading that page on
 * first use.
 */
package com.android.city78;

import android.view.View;

class RankHelpListener implements View.OnClickListener {
    final RankListPanel owner;

    RankHelpListener(RankListPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
        GameUtils.playSound("sound/check.wav");
        owner.showHelpPage();
    }
}

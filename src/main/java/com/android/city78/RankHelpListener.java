package com.android.city78;

import android.view.View;

class RankHelpListener implements View.OnClickListener {
    final RankPanel2 owner;

    RankHelpListener(RankPanel2 panel) {
        owner = panel;
    }

    @Override
    public void onClick(View v) {
        GameUtils.playSound("sound/check.wav");
        owner.showHelpPage();
    }
}

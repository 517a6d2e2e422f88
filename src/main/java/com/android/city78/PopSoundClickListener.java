/*
 * Click handler for the rank panel that plays the pop sound and then calls showRankDialog with
 * argument 1.
 */
package com.android.city78;

import android.view.View;

class PopSoundClickListener implements View.OnClickListener {
    final RankPanel owner;

    PopSoundClickListener(RankPanel rankPanel) {
        this.owner = rankPanel;
    }

    public void onClick(View view) {
        GameUtils.playSound("sound/pop.mp3");
        owner.showRankDialog(1);
    }
}

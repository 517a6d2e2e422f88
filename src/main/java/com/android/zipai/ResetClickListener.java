/*
 * Click handler that plays the pop sound. Only when a tile is selected (selectedIndex is
 * non-negative) does it zero the timeout count and then send the discard.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class ResetClickListener implements View.OnClickListener {
    final ZipaiTableView owner;

    ResetClickListener(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void onClick(View v) {
        GameUtils.playSound("sound/pop.mp3");
        if (this.owner.selectedIndex >= 0) {
            this.owner.timeoutCount = 0;
            this.owner.sendDiscard();
        }
    }
}

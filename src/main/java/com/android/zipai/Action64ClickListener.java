/*
 * Click handler that plays the pop sound on every tap. It sends action 64 through the table view
 * only when both the table number and the seat are non-negative.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class Action64ClickListener implements View.OnClickListener {
    final ZipaiTableView owner;

    Action64ClickListener(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void onClick(View v) {
        GameUtils.playSound("sound/pop.mp3");
        if (this.owner.getTableNo() >= 0 && this.owner.getMySeat() >= 0) {
            this.owner.sendAction(64, false);
        }
    }
}

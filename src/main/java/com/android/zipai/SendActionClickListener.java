/*
 * Click handler for when table number and seat are both non-negative. It then plays the pop sound,
 * sends seat request 4 for that table and seat through the game client, and hides the start
 * button.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class SendActionClickListener implements View.OnClickListener {
    final ZipaiTableView owner;

    SendActionClickListener(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.tableNo >= 0 && this.owner.mySeat >= 0) {
            GameUtils.playSound("sound/pop.mp3");
            this.owner.getGameClient().sendSeatRequest(4, this.owner.getTableNo(), this.owner.getMySeat());
            this.owner.startButton.setVisibility(View.GONE);
        }
    }
}

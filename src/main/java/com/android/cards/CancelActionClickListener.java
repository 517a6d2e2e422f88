/*
 * Once the player has a table and a seat, a click plays a pop sound, sends seat request code 4 for
 * that table and seat, and removes the start button from layout; otherwise the click does nothing.
 */
package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class CancelActionClickListener implements View.OnClickListener {
    final ZipaiGameView owner;

    CancelActionClickListener(ZipaiGameView zipaiGameView) {
        owner = zipaiGameView;
    }

    @Override
    public void onClick(View view) {
        if (owner.tableNo >= 0 && owner.mySeat >= 0) {
            GameUtils.playSound("sound/pop.mp3");
            owner.getGameClient().sendSeatRequest(4, owner.getTableNo(), owner.getMySeat());
            owner.startButton.setVisibility(View.GONE);
        }
    }
}

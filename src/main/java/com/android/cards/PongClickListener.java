/*
 * Every click plays a pop sound; only when both table number and seat are non-negative does it ask
 * the owning view to send action request 2 with the flag false.
 */
package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class PongClickListener implements View.OnClickListener {
    final ZipaiGameView owner;

    PongClickListener(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
    }

    @Override
    public void onClick(View view) {
        GameUtils.playSound("sound/pop.mp3");
        if (owner.getTableNo() >= 0 && owner.getMySeat() >= 0) {
            owner.sendActionRequest(2, false);
        }

    }
}

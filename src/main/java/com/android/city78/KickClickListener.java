/*
 * On click, plays the pop sound, asks the client to kick the card's player by playerId, slot and
 * mode, then hides the seat menu.
 */
package com.android.city78;

import android.view.View;

class KickClickListener implements View.OnClickListener {
    final PlayerCardView owner;

    KickClickListener(PlayerCardView ownerView) {
        owner = ownerView;
    }

    @Override
    public void onClick(View view) {
        GameUtils.playSound("sound/pop.mp3");
        owner.game.client.kickPlayer(owner.playerId, owner.slot, owner.mode);
        owner.game.hideSeatMenu();
    }
}

/*
 * On click, plays the pop sound, asks the game client for the card player's details by playerId,
 * then hides the seat menu.
 */
package com.android.city78;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final PlayerCardView owner;

    DetailClickListener(PlayerCardView ownerView) {
        owner = ownerView;
    }

    @Override
    public void onClick(View view) {
        GameUtils.playSound("sound/pop.mp3");
        owner.game.client.requestUserDetail(owner.playerId);
        owner.game.hideSeatMenu();
    }
}

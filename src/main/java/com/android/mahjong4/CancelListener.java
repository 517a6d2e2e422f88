/*
 * Click handler that closes the result view, rebuilds the table layout, asks the game client to
 * reseat the player, then hides both the start and change-desk buttons.
 */
package com.android.mahjong4;

import android.view.View;

class CancelListener implements android.view.View.OnClickListener {
    final MahjongTable game;

    CancelListener(MahjongTable game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
    	game.dismissResultView();
    	game.prepareLayout();
        game.getGameClient().reseatPlayer();
        game.btnStart.setVisibility(View.GONE);
        game.btnChangeDesk.setVisibility(View.GONE);
    }
}

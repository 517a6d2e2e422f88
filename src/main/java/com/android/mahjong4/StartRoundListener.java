/*
 * Click handler that, while the game state is above zero, shows the notice and, only when the turn
 * seat is the player's own seat, sends command 200 with no payload.
 */
package com.android.mahjong4;

import android.view.View;

class StartRoundListener implements android.view.View.OnClickListener {
    final MahjongTable game;

    StartRoundListener(MahjongTable game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        if (game.getState() > 0) {
            game.showNotice(true);
            // Other seats only see the notice; the command is sent only by the player whose turn
            // it is.
            if (game.turnSeat == game.getMySeat())
                game.sendBytes(200, null, 0);
        }
    }
}

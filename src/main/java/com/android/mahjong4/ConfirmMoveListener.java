/*
 * Click handler that, once the table number and the seat are both known, closes the result view,
 * clears the ended flag, sends a seat request and hides the start button.
 */
package com.android.mahjong4;

import android.view.View;

class ConfirmMoveListener implements android.view.View.OnClickListener {
    final MahjongTable game;

    ConfirmMoveListener(MahjongTable game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        // A negative table number or seat means no seat has been taken yet, so the click does
        // nothing.
        if((game.tableNo >= 0) && (game.mySeat >= 0)) {
        	game.dismissResultView();
        	game.ended = false;
        	game.getGameClient().sendSeatRequest(4, game.tableNo, game.mySeat);
        	// INVISIBLE keeps the button's layout space, unlike the GONE that CancelListener uses.
        	game.btnStart.setVisibility(View.INVISIBLE);
        }
    }
}

package com.android.mahjong4;

import android.view.View;

class ConfirmMoveListener implements android.view.View.OnClickListener {
    final MahjongTable game;

    ConfirmMoveListener(MahjongTable game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        // Sends move 4 only when both row and column have been chosen, i.e. are non-negative.
        if((game.pendingRow >= 0) && (game.pendingCol >= 0)) {
        	game.dismissResultView();
        	game.awaitingMove = false;
        	game.getClient().sendMove(4, game.pendingRow, game.pendingCol);
        	game.btnStart.setVisibility(View.INVISIBLE);
        }
    }
}

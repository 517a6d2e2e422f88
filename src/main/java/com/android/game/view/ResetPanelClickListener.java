/*
 * Click handler that dismisses the overlay and starts a new round on the board. It then asks the
 * game client to reseat the player and removes both the start and change-desk buttons from the
 * layout.
 */
package com.android.game.view;

import android.view.View;

class ResetPanelClickListener implements android.view.View.OnClickListener {
    ResetPanelClickListener(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        board.dismissOverlay();
        board.onNewRound();
        board.getGameClient().reseatPlayer();
        board.startButton.setVisibility(View.GONE);
        board.changeDeskButton.setVisibility(View.GONE);
    }

    final MahjongTable board;
}

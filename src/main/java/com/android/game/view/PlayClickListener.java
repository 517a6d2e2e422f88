/*
 * Click handler that acts only once neither the table number nor the seat is negative. It then
 * dismisses the overlay, clears the ended flag and sends a type 4 seat request for that table and
 * seat. Last, it hides the start button while leaving its layout space in place.
 */
package com.android.game.view;

import android.view.View;

class PlayClickListener implements android.view.View.OnClickListener {
    PlayClickListener(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        if (board.tableNo < 0 || board.mySeat < 0) {
            return;
        }
        board.dismissOverlay();
        board.ended = false;
        board.getGameClient().sendSeatRequest(4, board.tableNo,
                board.mySeat);
        board.startButton.setVisibility(View.INVISIBLE);
    }

    final MahjongTable board;
}

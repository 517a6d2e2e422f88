/*
 * Click handler that does nothing until the board's state is above zero. Once it is, it shows the
 * notice, and it sends a type 200 message with no payload only when the current seat is this
 * player's seat.
 */
package com.android.game.view;

import android.view.View;

class DrawClickListener implements android.view.View.OnClickListener {
    DrawClickListener(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        if (board.getState() <= 0) {
            return;
        }
        board.showNotice(true);
        if (board.currentSeat != board.getMySeat()) {
            return;
        }
        board.sendBytes(200, (byte[]) null, 0);
    }

    final MahjongTable board;
}

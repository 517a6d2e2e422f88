/*
 * Click handler that clears the board's timeout count when no notice is shown, then always asks
 * the board to send hu.
 */
package com.android.game.view;

import android.view.View;

class SecondActionListener implements android.view.View.OnClickListener {
    SecondActionListener(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        if (!board.isNoticeShown()) {
            board.timeoutCount = 0;
        }
        board.sendHu();
    }

    final MahjongTable board;
}

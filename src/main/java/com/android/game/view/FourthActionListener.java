/*
 * Click handler that clears the board's timeout count when no notice is shown, then always calls
 * tryClaimDiscard on the board.
 */
package com.android.game.view;

import android.view.View;

class FourthActionListener implements android.view.View.OnClickListener {
    FourthActionListener(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        if (!board.isNoticeShown()) {
            board.timeoutCount = 0;
        }
        board.tryClaimDiscard();
    }

    final MahjongTable board;
}

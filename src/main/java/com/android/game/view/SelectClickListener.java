/*
 * Click handler that sends a discard for the board's selected tile. A selected value of zero or
 * below makes the click do nothing.
 */
package com.android.game.view;

import android.view.View;

class SelectClickListener implements android.view.View.OnClickListener {
    SelectClickListener(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        if (board.selectedTile <= 0) {
            return;
        }
        board.sendDiscard(board.selectedTile);
    }

    final MahjongTable board;
}

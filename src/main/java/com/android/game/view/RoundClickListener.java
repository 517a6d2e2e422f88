/*
 * Click handler that forwards every click to the board's sendSkip, without checking any state
 * first.
 */
package com.android.game.view;

import android.view.View;

class RoundClickListener implements android.view.View.OnClickListener {
    RoundClickListener(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        board.sendSkip();
    }

    final MahjongTable board;
}

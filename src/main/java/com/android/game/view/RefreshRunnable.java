/*
 * Runnable whose run only calls the board's onClear, on whichever thread runs it.
 */
package com.android.game.view;

class RefreshRunnable implements java.lang.Runnable {
    RefreshRunnable(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void run() {
        board.onClear();
    }

    final MahjongTable board;
}

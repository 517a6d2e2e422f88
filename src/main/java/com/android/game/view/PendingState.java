/*
 * Holds a stage byte and a round byte next to the owning table.
 */
package com.android.game.view;

class PendingState {
    PendingState(MahjongTable board) {
        this.board = board;
    }

    byte stage;
    byte round;
    final MahjongTable board;
}

/*
 * Holds a single byte of action kind together with the table it belongs to.
 */
package com.android.game.view;

class ActionState {
    ActionState(MahjongTable board) {
        this.board = board;
    }

    byte kind;
    final MahjongTable board;
}

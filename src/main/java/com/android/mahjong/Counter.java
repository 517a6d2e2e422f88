/*
 * Holds a single byte value together with the MahjongTable passed to its constructor.
 */
package com.android.mahjong;

class Counter {
    byte value;

    final MahjongTable board;

    Counter(MahjongTable board) {
        this.board = board;
    }
}

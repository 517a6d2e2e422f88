/*
 * Holds two byte values, left and right, plus the MahjongTable passed in.
 */
package com.android.mahjong;

class Flags {
    byte left;
    byte right;

    final MahjongTable board;

    Flags(MahjongTable board) {
        this.board = board;
    }
}

/*
 * Holds a four-byte buffer, a count and several byte fields; the constructor sets count, kind and
 * level to zero.
 */
package com.android.mahjong;

class HandSlot {
    byte[] buffer;
    int count;
    byte kind;
    byte level;
    byte stateFlag;
    byte pendingFlag;

    final MahjongTable board;

    HandSlot(MahjongTable board) {
        this.board = board;
        buffer = new byte[4];
        count = 0;
        kind = 0;
        level = 0;
    }
}

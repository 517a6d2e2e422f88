/*
 * Holds a 19-byte array and a byte cursor, both starting at zero, plus the MahjongTable passed in.
 */
package com.android.mahjong;

class TileBuffer {
    byte[] bytes;
    byte cursor;

    final MahjongTable board;

    TileBuffer(MahjongTable board) {
        this.board = board;
        bytes = new byte[19];
        cursor = 0;

        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = 0;
        }
    }
}

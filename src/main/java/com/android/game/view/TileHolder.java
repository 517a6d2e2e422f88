/*
 * Holds nineteen tile bytes, each set to zero in the constructor, and a count that starts at zero,
 * for the given table.
 */
package com.android.game.view;

class TileHolder {
    TileHolder(MahjongTable board) {
        this.board = board;
        tiles = new byte[19];
        count = 0;
        int index = 0;
        while (index < 19) {
            tiles[index] = 0;
            index++;
        }
    }

    byte count;
    byte[] tiles;
    final MahjongTable board;
}

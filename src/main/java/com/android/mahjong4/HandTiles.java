/*
 * Fixed buffer of up to 19 tile codes with a count of how many are in use.
 */
package com.android.mahjong4;

class HandTiles {
    final MahjongTable table;
    byte[] tiles;
    byte count;

    HandTiles(MahjongTable g) {
        table = g;
        tiles = new byte[19];
        count = 0;

        // New Java arrays already hold zeros, so this loop only makes the empty state explicit.
        for (int index = 0; index < 19; index++)
            tiles[index] = 0;
    }
}

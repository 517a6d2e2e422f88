/*
 * Holds nineteen per-slot byte counts plus a running total, all starting at zero for a fresh
 * counter.
 */
package com.android.mahjong5;

class TileCounter {
    byte total;
    byte[] tileCounts;

    final MahjongTable game;

    TileCounter(MahjongTable game) {
        this.game = game;

        this.tileCounts = new byte[19];
        this.total = 0;

        for (byte index = 0; index < 19; index = (byte) (index + 1)) {
            this.tileCounts[index] = 0;
        }
    }
}

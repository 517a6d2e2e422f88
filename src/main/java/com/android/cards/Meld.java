package com.android.cards;

/**
 * A meld of up to four tiles. reset() zeroes kind, count and all tiles.
 */
class Meld {
    int kind;
    int count;
    int[] tiles = new int[4];

    Meld() {
        reset();
    }

    void reset() {
        this.kind = 0;
        this.count = 0;
        for (int i = 0; i < 4; i++) {
            this.tiles[i] = 0;
        }
    }
}

/*
 * Holds per-hand fields for the owning view; tiles is created in the constructor, so it is never
 * null.
 */
package com.android.cards;

class HandState {
    int dealer;
    TileList tiles;
    int status;
    int mode;
    final ZipaiGameView owner;

    HandState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        tiles = new TileList();
    }
}

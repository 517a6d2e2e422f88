package com.android.cards;

class HandState {
    int slotIndex;
    TileList tiles;
    int primary;
    int secondary;
    final ZipaiGameView owner;

    HandState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        // tiles is created here, so it is never null after construction.
        tiles = new TileList();
    }
}

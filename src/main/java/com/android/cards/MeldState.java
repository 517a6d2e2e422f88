package com.android.cards;

class MeldState {
    int slotIndex;
    int value;
    final ZipaiGameView owner;

    MeldState(ZipaiGameView zipaiGameView) {
        super();
        // Both ints start at Java's default 0.
        owner = zipaiGameView;
    }
}

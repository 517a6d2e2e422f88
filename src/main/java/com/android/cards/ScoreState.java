package com.android.cards;

class ScoreState {
    final ZipaiGameView owner;
    boolean ready;
    Melds[] items;
    byte[] tileCounts;
    byte dealer;
    byte discardCount;

    ScoreState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        // Every array has 3 entries, the same count as the seat range checked in
        // SortClickListener.
        tileCounts = new byte[3];
        items = new Melds[3];
        int i2 = 0;
        while (i2 < 3) {
            items[i2] = new Melds();
            i2++;
        }
        // Runs last because reset dereferences every items entry.
        reset();
    }

    void reset() {
        ready = false;
        dealer = 0;
        discardCount = 0;
        for (int i = 0; i < 3; i++) {
            tileCounts[i] = 0;
            items[i].reset();
        }
    }
}

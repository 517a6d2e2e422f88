package com.android.cards;

class RoundState {
    int[] seatTotals;
    Meld scores;
    final ZipaiGameView owner;
    int roundNumber;
    int dealer;
    int discardCount;
    TileList hand;
    TileList[] seatHands;
    Melds pendingScore;
    int wallCount;
    int flowers;
    int[] wall;
    int lastDiscard;
    int melds;

    RoundState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        scores = new Meld();
        // Per-index arrays have 3 entries; wall holds 23 ints.
        seatTotals = new int[3];
        hand = new TileList();
        seatHands = new TileList[3];
        pendingScore = new Melds();
        wall = new int[23];
        // Each hand is created up front, so no seatHands entry is null.
        for (int i = 0; i < 3; i++) {
            seatHands[i] = new TileList();
        }
    }
}

package com.android.cards;

class RoundState {
    int[] scores;
    Meld lastMeld;
    final ZipaiGameView owner;
    int result;
    int winner;
    int lastCard;
    TileList remaining;
    TileList[] hands;
    Melds winMelds;
    int huxi;
    int bonus;
    int[] patterns;
    int total;
    int liuzi;

    RoundState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        lastMeld = new Meld();
        // Per-index arrays have 3 entries; patterns holds 23 ints.
        scores = new int[3];
        remaining = new TileList();
        hands = new TileList[3];
        winMelds = new Melds();
        patterns = new int[23];
        // Each hand is created up front, so no hands entry is null.
        for (int i = 0; i < 3; i++) {
            hands[i] = new TileList();
        }
    }
}

/*
 * Holds one game's result and scoring data for a table view: byte and int scoring fields, the last
 * meld, the wall tiles, three per-seat hands, the win melds, win counts and scores. The
 * constructor allocates each reference field, so none starts null, and numeric fields start at
 * zero.
 */
package com.android.zipai;

class GameState {
    byte winner;
    byte baseScore;
    byte awakeTile;
    byte multiple;
    int hardScore;
    int awakeCount;
    byte dealerSeat;
    byte endType;
    byte hitAwakeScore;
    byte tunCount;
    byte fanCount;
    byte ruleFlags;
    final ZipaiTableView owner;
    Meld lastMeld;
    TileHand wallTiles;
    TileHand[] hands;
    MeldTable winMelds;
    int[] winCounts;
    int[] scores;

    GameState(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
        this.lastMeld = new Meld();
        this.wallTiles = new TileHand();
        this.winMelds = new MeldTable();
        // winCounts has 23 entries. scores and hands have three each.
        this.winCounts = new int[23];
        this.scores = new int[3];
        this.hands = new TileHand[3];
        // Each of the three seats gets its own TileHand, so no two hands share storage.
        for (int i = 0; i < 3; ++i) {
            this.hands[i] = new TileHand();
        }
    }
}

package com.android.zipai;

class GameState {
    byte lead;
    byte wild;
    byte bank;
    byte dealer;
    int delay;
    int timer;
    byte turnDir;
    byte hold;
    byte wins;
    byte losses;
    byte passes;
    byte ready;
    final ZipaiTableView owner;
    Meld rules;
    TileHand hand;
    TileHand[] opponentHands;
    MeldTable board;
    int[] tileCounts;
    int[] scores;

    /**
     * All nested objects are built here. The byte and int fields start at zero.
     */
    GameState(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
        this.rules = new Meld();
        this.hand = new TileHand();
        this.board = new MeldTable();
        // tileCounts has 23 entries. scores and opponentHands have three each.
        this.tileCounts = new int[23];
        this.scores = new int[3];
        this.opponentHands = new TileHand[3];
        for (int i = 0; i < 3; ++i) {
            this.opponentHands[i] = new TileHand();
        }
    }
}

package com.android.cards;

class TurnState {
    int seat;
    int options;
    int card;
    int source;
    Melds melds;
    final ZipaiGameView owner;

    TurnState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        // melds is created here, so it is never null after construction.
        melds = new Melds();
    }
}

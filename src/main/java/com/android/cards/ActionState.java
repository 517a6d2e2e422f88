package com.android.cards;

class ActionState {
    int seat;
    int card;
    int type;
    Melds melds;
    final ZipaiGameView owner;

    ActionState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        // melds is created here, so it is never null after construction.
        melds = new Melds();
    }
}

package com.android.cards;

class ResponseState {
    int action;
    byte seat;
    int source;
    Melds melds;
    final ZipaiGameView owner;

    ResponseState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        // melds is created here, so it is never null after construction.
        melds = new Melds();
    }
}

package com.android.cards;

class ResponseState {
    int slotIndex;
    int primary;
    int secondary;
    Melds pendingAction;
    final ZipaiGameView owner;

    ResponseState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        // pendingAction is created here, so it is never null after construction.
        pendingAction = new Melds();
    }
}

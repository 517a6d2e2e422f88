package com.android.cards;

class TurnState {
    int slotIndex;
    int value;
    int secondary;
    int tertiary;
    Melds pendingAction;
    final ZipaiGameView owner;

    TurnState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        // pendingAction is created here, so it is never null after construction.
        pendingAction = new Melds();
    }
}

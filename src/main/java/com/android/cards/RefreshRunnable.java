package com.android.cards;

class RefreshRunnable implements Runnable {
    final ZipaiGameView owner;

    RefreshRunnable(ZipaiGameView zipaiGameView) {
        owner = zipaiGameView;
    }

    @Override
    public void run() {
        // Runs onClear on whichever thread executes this runnable.
        owner.onClear();
    }
}

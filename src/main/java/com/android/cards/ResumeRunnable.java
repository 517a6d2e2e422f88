/*
 * Runnable that calls resumeGame on the owning view, on whichever thread runs it.
 */
package com.android.cards;

class ResumeRunnable implements Runnable {
    final ZipaiGameView owner;

    ResumeRunnable(ZipaiGameView zipaiGameView) {
        owner = zipaiGameView;
    }

    @Override
    public void run() {
        owner.resumeGame();
    }
}

/*
 * Runnable wrapper, so the table's onClear can be passed to anything that takes a Runnable.
 */
package com.android.mahjong4;

/**
 * Runs one game update each time it is executed.
 */
class DelayRunnable implements Runnable {
    final MahjongTable game;

    DelayRunnable(MahjongTable game) {
        this.game = game;
    }

    @Override
    public void run() {
    	game.onClear();
    }
}

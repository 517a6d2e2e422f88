package com.android.mahjong4;

/**
 * Loads the table's sounds each time it is executed.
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

package com.android.mahjong4;

/**
 * Runs one game update each time it is executed.
 */
class UpdateRunnable implements Runnable {
    final MahjongTable game;

    UpdateRunnable(MahjongTable game) {
        this.game = game;
    }

    @Override
    public void run() {
    	game.update();
    }
}

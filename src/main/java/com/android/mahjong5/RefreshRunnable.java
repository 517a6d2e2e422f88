package com.android.mahjong5;

class RefreshRunnable implements Runnable {
    final MahjongTable owner;
    RefreshRunnable(MahjongTable mahjongTable) { super(); owner = mahjongTable; }
    @Override
    public void run() {
        // Runs refresh on whichever thread executes this runnable.
        owner.refresh();
    }
}

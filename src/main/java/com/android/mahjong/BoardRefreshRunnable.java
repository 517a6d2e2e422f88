/*
 * Runnable whose run method only calls onClear on the MahjongTable it was built with.
 */
package com.android.mahjong;

class BoardRefreshRunnable implements Runnable {
    final MahjongTable table;

    BoardRefreshRunnable(MahjongTable table) {
        this.table = table;
    }

    @Override
    public void run() {
        table.onClear();
    }
}

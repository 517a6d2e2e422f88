/*
 * Runnable wrapper that lets the table's onClear be scheduled as a task; it holds no state beyond
 * the table.
 */
package com.android.mahjong5;

class TableTask implements Runnable {
    final MahjongTable owner;
    TableTask(MahjongTable mahjongTable) { super(); owner = mahjongTable; }
    @Override
    public void run() {
        // Runs the sound loader (onClear) on whichever thread executes this runnable.
        owner.onClear();
    }
}

/*
 * Runnable that holds one PokerTable and calls its onClear on each run.
 */
package com.android.poker;

/**
 * Wraps table.onClear() as a Runnable so it can be scheduled as a task.
 */
class GameThreadTask implements Runnable {
	
	final PokerTable table;
	
	GameThreadTask(PokerTable table) {
		this.table = table;
	}
	
	public void run() {
		table.onClear();
	}
}

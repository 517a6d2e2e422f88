/*
 * A Runnable that calls the table's onClear each time it runs.
 */
package com.android.mahjong3;

class RefreshTask implements Runnable {
	final MahjongTable table;

	RefreshTask(MahjongTable mahjongTable) {
		table = mahjongTable;
	}

	@Override
	public void run() {
		table.onClear();
	}
}

package com.android.mahjong2;

/**
 * Wraps table.onClear() so it can be passed wherever a Runnable is expected.
 */
class RefreshRunnable implements Runnable {
	final MahjongTable table;
	
	RefreshRunnable(MahjongTable table) {
		this.table = table;
	}
	
	@Override
	public void run() {
		table.onClear();
	}
	
}

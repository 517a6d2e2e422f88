package com.android.mahjong2;

import android.view.View;

class DiscardClickListener implements View.OnClickListener{
	final MahjongTable table;

	DiscardClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		// Only in a game: auto-play goes on. Message 200 is sent only when it is still this
		// player's turn.
		if (table.getState() > 0) {
			table.showNotice(true);
			if (table.currentSeat == table.getMySeat()) {
					table.sendBytes(200, (byte[])null, 0);
			}
		}
	}
}

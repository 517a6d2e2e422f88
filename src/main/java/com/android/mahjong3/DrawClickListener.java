/*
 * On click, does nothing unless the table state is positive. Otherwise it shows the notice and,
 * only when the current seat is the player's own, sends message 200 with no payload.
 */
package com.android.mahjong3;

import android.view.View;

class DrawClickListener implements View.OnClickListener {
	final MahjongTable table;

	DrawClickListener(MahjongTable mahjongTable) {
		table = mahjongTable;
	}

	@Override
	public void onClick(View v) {
		if(!(table.getState() > 0))
			return;
		table.showNotice(true);
		if (table.currentSeat == this.table.getMySeat()) {
			table.sendBytes(200, (byte[]) null, 0);
		}
	}
}

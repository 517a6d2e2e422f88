/*
 * On click, acts only when the table number and seat are both non-negative. It dismisses the
 * result dialog, clears ended, sends seat request code 4 with table and seat, and makes the start
 * button invisible.
 */
package com.android.mahjong3;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final MahjongTable table;

	ConfirmClickListener(MahjongTable mahjongTable) {
		table = mahjongTable;
	}

	@Override
	public void onClick(View v) {
		if (table.tableNo >= 0 && table.mySeat >= 0) {
			table.dismissResultDialog();
			table.ended = false;
			table.getGameClient().sendSeatRequest(4, table.tableNo, table.mySeat);
			table.startButton.setVisibility(View.INVISIBLE);
		}
	}
}

/*
 * Click handler that, once a table and seat are known, closes the settlement, clears waiting,
 * sends seat request 4 and hides the start button.
 */
package com.android.mahjong2;

import android.view.View;

class PlayClickListener implements View.OnClickListener{
	final MahjongTable table;

	PlayClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		// Either number being negative makes the click do nothing.
		if (table.tableNo >= 0 && table.mySeat >= 0) {
			table.dismissSettlement();
			table.waiting = false;
			table.getGameClient().sendSeatRequest(4, table.tableNo, table.mySeat);
			table.startButton.setVisibility(View.INVISIBLE);
		}
	}
}

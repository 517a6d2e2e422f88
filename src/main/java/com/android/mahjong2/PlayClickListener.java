package com.android.mahjong2;

import android.view.View;

class PlayClickListener implements View.OnClickListener{
	final MahjongTable table;

	PlayClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		// Does nothing until both a pending desk and a pending seat are set, that is, both are at
		// least 0.
		if (table.pendingDesk >= 0 && table.pendingSeat >= 0) {
			table.dismissSettlement();
			table.waiting = false;
			table.getClient().sendRequest(4, table.pendingDesk, table.pendingSeat);
			table.startButton.setVisibility(View.INVISIBLE);
		}
	}
}

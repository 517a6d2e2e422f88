/*
 * Click handler that closes the settlement, resets the table, reseats the player through the game
 * client and removes both start and change-desk buttons.
 */
package com.android.mahjong2;

import android.view.View;

class ResetClickListener implements View.OnClickListener{
	final MahjongTable table;

	ResetClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		table.dismissSettlement();
		table.resetTable();
		table.getGameClient().reseatPlayer();
		table.startButton.setVisibility(View.GONE);
		table.changeDeskButton.setVisibility(View.GONE);
		
	}
}

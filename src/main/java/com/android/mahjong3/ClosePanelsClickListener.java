/*
 * On click, dismisses the result dialog and resets the table layout. It then asks the game client
 * to reseat the player and hides the start and change-desk buttons.
 */
package com.android.mahjong3;

import android.view.View;

/**关闭面板*/
class ClosePanelsClickListener implements View.OnClickListener {
	final MahjongTable table;

	ClosePanelsClickListener(MahjongTable mahjongTable) {
		table = mahjongTable;
	}

	@Override
	public void onClick(View v) {
		table.dismissResultDialog();
		table.resetLayout();
		table.getGameClient().reseatPlayer();
		table.startButton.setVisibility(View.GONE);
		table.changeDeskButton.setVisibility(View.GONE);
	}
}

/*
 * Click handler that sends the selected tile as a discard; a selectedTile of zero or below sends
 * nothing.
 */
package com.android.mahjong2;

import android.view.View;

class SelectClickListener implements View.OnClickListener{
	final MahjongTable table;

	SelectClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		if (table.selectedTile > 0) {
			table.sendDiscardTile(table.selectedTile);
		}
	}
}

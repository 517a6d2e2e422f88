/*
 * On click, sends the currently selected tile through the table's sendTing, but only when
 * selectedTile is positive.
 */
package com.android.mahjong3;

import android.view.View;

class ChowClickListener implements View.OnClickListener {
	final MahjongTable table;

	ChowClickListener(MahjongTable mahjongTable) {
		table = mahjongTable;
	}

	@Override
	public void onClick(View v) {
		if (table.selectedTile > 0)
			table.sendTing(table.selectedTile);
	}
}

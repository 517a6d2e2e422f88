/*
 * On click, forwards straight to the table's sendPass with no checks.
 */
package com.android.mahjong3;

import android.view.View;

class ReadyClickListener implements View.OnClickListener {
	final MahjongTable table;

	ReadyClickListener(MahjongTable mahjongTable) {
		table = mahjongTable;
	}

	@Override
	public void onClick(View v) {
		table.sendPass();
	}
}

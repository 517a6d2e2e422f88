/*
 * On click, resets the idle-turn counter unless a notice is showing, then calls the table's
 * sendPeng.
 */
package com.android.mahjong3;

import android.view.View;

class HuClickListener implements View.OnClickListener {
	final MahjongTable table;

	HuClickListener(MahjongTable mahjongTable) {
		table = mahjongTable;
	}

	@Override
	public void onClick(View v) {
		if (!table.isNoticeShown()) {
			table.idleTurns = 0;
		}
		table.sendPeng();
	}

}

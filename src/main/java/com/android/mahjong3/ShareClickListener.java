/*
 * On click, asks the table to share an invite using the fixed string 广东麻将.
 */
package com.android.mahjong3;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final MahjongTable table;

	ShareClickListener(MahjongTable mahjongTable) {
		table = mahjongTable;
	}

	@Override
	public void onClick(View v) {
		table.shareInvite("广东麻将");
	}
}

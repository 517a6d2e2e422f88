/*
 * Click handler that asks the table to share an invite labelled with the national mahjong game
 * name.
 */
package com.android.mahjong2;

import android.view.View;

class NationalMahjongClickListener implements View.OnClickListener{
	final MahjongTable table;

	NationalMahjongClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		table.shareInvite("国标麻将");
	}
}

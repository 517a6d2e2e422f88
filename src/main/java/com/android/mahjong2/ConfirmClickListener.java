/*
 * Click handler that asks the shared table to send a pass request when tapped.
 */
package com.android.mahjong2;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener{
	final MahjongTable table;

	ConfirmClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		table.sendPassRequest();
	}
}

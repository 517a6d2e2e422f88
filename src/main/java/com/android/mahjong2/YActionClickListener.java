/*
 * Button handler for the gang action. The request is sent on every click, whether or not the idle
 * counter was reset first.
 */
package com.android.mahjong2;

import android.view.View;

class YActionClickListener implements View.OnClickListener{
	final MahjongTable table;

	YActionClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		// A manual click resets the idle counter; during autoplay the counter is left as it is.
		if (!table.isNoticeShown()) {
			table.idleCount = 0;
		}
		table.sendGangRequest();
	}
}

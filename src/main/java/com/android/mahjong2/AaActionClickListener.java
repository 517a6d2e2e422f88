/*
 * Button handler for the qi action. The request is sent on every click, whether or not the idle
 * counter was reset first.
 */
package com.android.mahjong2;

import android.view.View;

class AaActionClickListener implements View.OnClickListener{
	final MahjongTable table;

	AaActionClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		// The idle counter resets only on manual play, not during autoplay.
		if (!table.isNoticeShown()) {
			table.idleCount = 0;
		}
		table.sendQiRequest();
	}
}

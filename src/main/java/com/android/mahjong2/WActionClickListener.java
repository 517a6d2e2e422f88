/*
 * Button handler for the W action. The claim menu opens on every click, whether or not the idle
 * counter was reset first.
 */
package com.android.mahjong2;

import android.view.View;

class WActionClickListener implements View.OnClickListener{
	final MahjongTable table;

	WActionClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		// The idle counter resets only on manual play; then the claim menu opens.
		if (!table.isNoticeShown()) {
			table.idleCount = 0;
		}
		table.offerClaimMenu();
	}
}

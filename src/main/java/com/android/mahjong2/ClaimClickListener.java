package com.android.mahjong2;

import android.view.View;

class ClaimClickListener implements View.OnClickListener{
	final MahjongTable table;

	ClaimClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		// The idle counter resets only on manual play; then the claim menu opens.
		if (!table.isAutoPlay()) {
			table.idleCount = 0;
		}
		table.offerClaimMenu();
	}
}

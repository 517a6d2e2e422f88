package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class CloseClickListener implements View.OnClickListener {
	final ZipaiTableView table;

	CloseClickListener(ZipaiTableView table) {
		this.table = table;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		// Clears the round and asks for another desk. The start and change-desk buttons stay hidden
		// afterwards.
		table.resetRound();
		table.getGameClient().reseatPlayer();
		table.startButton.setVisibility(View.GONE);
		table.changeDeskButton.setVisibility(View.GONE);
	}
}

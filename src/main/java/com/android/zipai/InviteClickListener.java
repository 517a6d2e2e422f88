/*
 * Handles the tap on the invite button. It plays a click sound, then either shows a toast that
 * invites aren't supported or shares an invite for the current room's game.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class InviteClickListener implements View.OnClickListener {
	final ZipaiTableView table;

	InviteClickListener(ZipaiTableView table) {
		this.table = table;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		// Five market ids get only the toast. Any other id shares with the room's gameName.
		if (GameUtils.getMarketId() == 1002 || 
				GameUtils.getMarketId() == 1007 ||
				GameUtils.getMarketId() == 1006 ||
				GameUtils.getMarketId() == 1003 ||
				GameUtils.getMarketId() == 1008) {
			GameUtils.showToast("亲，该版本不支持微信邀请");
		} else {
			table.shareInvite(table.getRoomInfo().gameName);
		}
	}
}

/*
 * Plays a click sound, then either shows a toast saying this version can't send invites for the
 * listed market ids, or shares an invite named after the current room's game.
 */
package com.android.cards;

import com.android.city78.GameUtils;

class InviteClickListener implements android.view.View.OnClickListener {
	final ZipaiGameView game;

	InviteClickListener(ZipaiGameView game) {
		this.game = game;
	}

	public void onClick(android.view.View v) {
		GameUtils.playSound("sound/pop.mp3");

		if (GameUtils.getMarketId() == 1002 || GameUtils.getMarketId() == 1007 || GameUtils.getMarketId() == 1006 || GameUtils.getMarketId() == 1003 ||GameUtils.getMarketId() == 1008 ) {

			GameUtils.showToast("亲，该版本不支持微信邀请");
		} else {
			game.shareInvite(game.getRoomInfo().gameName);
		}
	}
}

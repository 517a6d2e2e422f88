package com.android.cards;

import com.android.city78.GameUtils;

class InviteClickListener implements android.view.View.OnClickListener {
	final ZipaiGameView game;

	InviteClickListener(ZipaiGameView game) {
		this.game = game;
	}

	public void onClick(android.view.View v) {
		GameUtils.playSound("sound/pop.mp3");

		// These channel ids only get a toast that WeChat invites are unsupported; all others
		// invite to the current room.
		if (GameUtils.getChannel() == 1002 || GameUtils.getChannel() == 1007 || GameUtils.getChannel() == 1006 || GameUtils.getChannel() == 1003 ||GameUtils.getChannel() == 1008 ) {

			GameUtils.showToast("亲，该版本不支持微信邀请");
		} else {
			game.inviteWeChat(game.getRoom().roomId);
		}
	}
}

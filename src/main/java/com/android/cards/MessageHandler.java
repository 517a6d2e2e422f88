/*
 * Dispatches posted messages by code: 105 applies the pending action; 106 resets the dragged card,
 * hides it and redraws; 107 clears animations; other codes are ignored.
 */
package com.android.cards;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MessageHandler extends Handler {
	final ZipaiGameView game;

	MessageHandler(ZipaiGameView game1) {
		game = game1;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 105:
			game.applyPendingAction();
			break;
		case 106:
			game.dragCard.resetPosition();
			game.dragCard.setVisibility(View.GONE);
			game.tableLayer.invalidate();
			game.redraw();
			break;
		case 107:
			game.clearAnimations();
			break;
		default:
			break;
		}
	}

}

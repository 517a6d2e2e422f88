package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

/**
 * Sends request 4 with the table and own seat, hides the start button and, at a table with no
 * room number, shows the change-desk button.
 */
class ContinueListener implements View.OnClickListener {
	final ResultView owner;
	
    ContinueListener(ResultView view) {
        owner = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        GameUtils.playSound("sound/check.wav");
        owner.game.getGameClient().sendSeatRequest(4, owner.game.getTableNo(), owner.game.getMySeat());
        owner.game.startButton.setVisibility(View.GONE);
        if (!owner.game.hasRoomNo()) {
            owner.game.changeDeskButton.setVisibility(View.VISIBLE);
        }
        owner.hideCentered();
    }
}

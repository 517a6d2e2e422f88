package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

/**
 * Sends request 4 with the table and own seat, then either shows the ready view or lets checkExit
 * take over. checkExit is called again after hiding.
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
        owner.game.hasRoomNo();
    }
}

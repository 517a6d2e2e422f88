package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class CancelActionClickListener implements View.OnClickListener {
    final ZipaiGameView owner;

    CancelActionClickListener(ZipaiGameView zipaiGameView) {
        owner = zipaiGameView;
    }

    @Override
    public void onClick(View view) {
        // Acts only when seated; 8 is View.GONE for the start button.
        if (owner.tableId >= 0 && owner.seatId >= 0) {
            GameUtils.playSound("sound/pop.mp3");
            owner.getConnection().sendCommand(4, owner.getTableId(), owner.getSeatId());
            owner.startButton.setVisibility(8);
        }
    }
}

/*
 * On click, hides the score panel, clears ended, sends seat request 4 for this table and seat,
 * then hides startButton.
 */
package com.android.mahjong;

import android.view.View;

class ConfirmMoveListener implements View.OnClickListener {
    final MahjongTable table;

    ConfirmMoveListener(MahjongTable table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        // A negative table number or seat means there is nothing to request, so the click does
        // nothing.
        if (table.tableNo < 0 || table.mySeat < 0) return;

        table.hideScorePanel();

        table.ended = false;
        table.getGameClient().sendSeatRequest(4, table.tableNo, table.mySeat);

        table.startButton.setVisibility(View.INVISIBLE);
    }
}

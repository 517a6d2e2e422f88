package com.android.mahjong;

import android.view.View;

class StartRoundListener implements View.OnClickListener {
    final MahjongTable table;

    StartRoundListener(MahjongTable table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when there are no pending items.
        if (table.getState() > 0) {
            table.showNotice(true);

            // ask for auto-play (200) when the local seat is the current one
            if (table.currentSeat == table.getMySeat()) {
                table.sendBytes(200,
                  (byte[])null, 0);
            }
        }
    }
}

package com.android.mahjong;

import android.view.View;

class ConfirmMoveListener implements View.OnClickListener {
    final MahjongTable table;

    ConfirmMoveListener(MahjongTable table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        // A negative row or column means there is no pending move, so the click is ignored.
        if (table.pendingRow < 0 || table.pendingCol < 0) return;

        table.hideScorePanel();

        table.moveReady = false;
        // Sends action 4 with the pending row and column.
        table.getController().sendAction(4, table.pendingRow, table.pendingCol);

        table.startButton.setVisibility(View.INVISIBLE);
    }
}

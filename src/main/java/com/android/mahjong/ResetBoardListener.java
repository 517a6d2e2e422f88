/*
 * On click, hides the score panel, runs initRound before asking the game client to reseat the
 * player, then sets startButton and changeDeskButton to GONE.
 */
package com.android.mahjong;

import android.view.View;

class ResetBoardListener implements View.OnClickListener {
    final MahjongTable table;

    ResetBoardListener(MahjongTable table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        table.hideScorePanel();

        table.initRound();

        table.getGameClient().reseatPlayer();

        table.startButton.setVisibility(View.GONE);
        table.changeDeskButton.setVisibility(View.GONE);
    }
}

/*
 * Click handler that only forwards the click to the table's sendCancel.
 */
package com.android.mahjong4;

import android.view.View;

class SettleListener implements android.view.View.OnClickListener {
    final MahjongTable game;

    SettleListener(MahjongTable game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        game.sendCancel();
    }
}

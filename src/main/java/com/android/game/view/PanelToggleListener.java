/*
 * Click handler that toggles the third result panel. It hides the panel centred when isShown
 * reports it visible, and shows it centred otherwise.
 */
package com.android.game.view;

import android.view.View;

class PanelToggleListener implements android.view.View.OnClickListener {
    PanelToggleListener(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        if (board.resultPanel3.isShown()) {
            board.resultPanel3.hideCentered();
        } else {
            board.resultPanel3.showCentered();
        }
    }

    final MahjongTable board;
}

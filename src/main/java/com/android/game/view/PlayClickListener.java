package com.android.game.view;

import android.view.View;

class PlayClickListener implements android.view.View.OnClickListener {
    PlayClickListener(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        // Both targetRow and targetCol must be non-negative; otherwise nothing is sent or hidden.
        if (board.targetRow < 0 || board.targetCol < 0) {
            return;
        }
        board.dismissOverlay();
        // canAct is cleared before action 4 goes out, so the play cannot be repeated meanwhile.
        board.canAct = false;
        board.getClient().sendAction(4, board.targetRow,
                board.targetCol);
        board.startButton.setVisibility(View.INVISIBLE);
    }

    final MahjongTable board;
}

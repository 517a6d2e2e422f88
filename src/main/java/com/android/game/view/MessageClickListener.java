/*
 * Click handler that asks the board to share an invite, passing the fixed title string given.
 */
package com.android.game.view;

import android.view.View;

class MessageClickListener implements android.view.View.OnClickListener {
    MessageClickListener(MahjongTable board) {
        this.board = board;
    }

    @Override
    public void onClick(View view) {
        board.shareInvite("贵州麻将");
    }

    final MahjongTable board;
}

/*
 * Click handler that asks the table to share an invite using a fixed variant title string.
 */
package com.android.mahjong4;

import android.view.View;

class SelectVariantListener implements android.view.View.OnClickListener {
    final MahjongTable game;

    SelectVariantListener(MahjongTable game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
    	game.shareInvite("江西麻将");
    }
}

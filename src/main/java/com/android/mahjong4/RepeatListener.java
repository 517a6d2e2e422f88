/*
 * Click handler that discards the currently selected tile if one is selected.
 */
package com.android.mahjong4;

import android.view.View;

class RepeatListener implements android.view.View.OnClickListener {
    RepeatListener(MahjongTable game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        // A selected tile of zero or below does nothing.
        if (game.selectedTile > 0)
        	game.discardTile(game.selectedTile);
    }

    /**
     * Set once in the constructor and read on each click.
     */
    final MahjongTable game;
}

/*
 * Click handler that restarts the idle counter unless a notice is showing, then sends a hu.
 */
package com.android.mahjong4;

import android.view.View;

class SecondActionListener implements android.view.View.OnClickListener {
    final MahjongTable game;

    SecondActionListener(MahjongTable game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
    	// While a notice is up the idle counter is left as it is.
    	if (!game.isNoticeShown())
    		game.idleTicks = 0;
    	
        game.sendHu();
    }
}

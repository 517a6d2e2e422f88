package com.android.mahjong5;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final SwapCardView owner;
    /** Creates new ActionClickListener for the specified panel. */
    ActionClickListener(SwapCardView m) {
        owner=m;
    }
    
    /**
     * Any click closes the owning SwapCardView and returns to the game.
     */
    @Override
    public void onClick(View v) {
    	 owner.dismissToGame();
    }
}

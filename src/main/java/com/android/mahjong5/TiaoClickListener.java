package com.android.mahjong5;

import android.view.View;

class TiaoClickListener implements View.OnClickListener {
    final SuitPanel owner;
    /** Creates new TiaoClickListener for the specified panel. */
    TiaoClickListener(SuitPanel m) {
        owner=m;
    }
    
    /**
     * Sends suit index 1 for the tiao button.
     */
    @Override
    public void onClick(View v) {
    	owner.selectSuit(1);
    }
}

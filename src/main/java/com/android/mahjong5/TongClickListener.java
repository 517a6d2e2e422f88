package com.android.mahjong5;

import android.view.View;

class TongClickListener implements View.OnClickListener {
    final SuitPanel owner;
    /** Creates new TongClickListener for the specified panel. */
    TongClickListener(SuitPanel m) {
        owner=m;
    }
    
    /**
     * Sends suit index 2 for the tong button.
     */
    @Override
    public void onClick(View v) {
    	owner.selectSuit(2);
    }
}

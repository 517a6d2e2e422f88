package com.android.mahjong5;

import android.view.View;

class WanClickListener implements View.OnClickListener {
    final SuitPanel owner;
    /** Creates new WanClickListener for the specified panel. */
    WanClickListener(SuitPanel m) {
        owner=m;
    }
    
    /**
     * Sends suit index 0 for the wan button.
     */
    @Override
    public void onClick(View v) {
    	owner.selectSuit(0);
    }
}

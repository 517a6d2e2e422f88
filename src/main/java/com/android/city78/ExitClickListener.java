/*
 * Click handler that closes the exit dialog if it is open, calls releaseResources, and only then
 * asks ExitApplication to exit everything.
 */
package com.android.city78;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final GameClient owner;

    ExitClickListener(GameClient gameClient) {
        this.owner = gameClient;
    }

    public void onClick(View view) {
        if(this.owner.exitDialog != null) {
            this.owner.exitDialog.dismiss();
            this.owner.exitDialog = null;
        }

        this.owner.releaseResources();
        ExitApplication.getInstance().exitAll();
    }
}

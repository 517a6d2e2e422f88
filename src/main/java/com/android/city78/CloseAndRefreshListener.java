/*
 * Click handler that clears the owner's registered flag, closes the login dialog and opens the
 * register dialog in its place.
 */
package com.android.city78;

import android.view.View;

class CloseAndRefreshListener implements View.OnClickListener {
    final GameClient owner;

    CloseAndRefreshListener(GameClient gameClient) {
        this.owner = gameClient;
    }

    public void onClick(View view) {
        this.owner.registered = false;
        this.owner.loginDialog.dismiss();
        this.owner.showRegisterDialog();
    }
}

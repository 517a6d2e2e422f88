/*
 * Click handler that clears the owner's registered flag and closes the login dialog without
 * opening another one.
 */
package com.android.city78;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final GameClient owner;

    CloseDialogListener(GameClient gameClient) {
        this.owner = gameClient;
    }

    public void onClick(View view) {
        this.owner.registered = false;
        this.owner.loginDialog.dismiss();
    }
}

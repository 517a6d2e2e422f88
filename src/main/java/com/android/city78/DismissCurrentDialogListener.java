/*
 * Click handler that closes the owner's exit dialog if one is open and nulls the field, so a
 * repeated click does nothing.
 */
package com.android.city78;

import android.view.View;

class DismissCurrentDialogListener implements View.OnClickListener {
    final GameClient owner;

    DismissCurrentDialogListener(GameClient gameClient) {
        this.owner = gameClient;
    }

    public void onClick(View view) {
        if(this.owner.exitDialog != null) {
            this.owner.exitDialog.dismiss();
            this.owner.exitDialog = null;
        }
        
    }
}

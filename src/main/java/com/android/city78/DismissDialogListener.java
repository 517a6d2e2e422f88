/*
 * Click handler that dismisses the owner's reset dialog; resetDialog must be non-null when it
 * fires.
 */
package com.android.city78;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final GameClient owner;

    DismissDialogListener(GameClient gameClient) {
        this.owner = gameClient;
    }

    public void onClick(View view) {
        this.owner.resetDialog.dismiss();
    }
}

/*
 * Click handler that dismisses the owner's register dialog without changing any other owner state.
 */
package com.android.city78;

import android.view.View;

class DismissRegisterDialogListener implements View.OnClickListener {
    final GameClient owner;

    DismissRegisterDialogListener(GameClient gameClient) {
        this.owner = gameClient;
    }

    public void onClick(View view) {
        this.owner.registerDialog.dismiss();
    }
}

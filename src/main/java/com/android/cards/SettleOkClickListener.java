/*
 * Dismisses the message dialog if one is shown and clears the reference, then sends message 151
 * with no payload and the seat plus 10, so seat 2 sends 12.
 */
package com.android.cards;

import android.view.View;

class SettleOkClickListener implements View.OnClickListener {
    final ZipaiGameView owner;

    SettleOkClickListener(ZipaiGameView zipaiGameView) {
        owner = zipaiGameView;
    }

    @Override
    public void onClick(View view) {
        if (owner.msgDialog != null) {
            owner.msgDialog.dismiss();
            owner.msgDialog = null;
        }

        owner.sendBytes(151, (byte[]) null, owner.getMySeat() + 10);
    }
}

package com.android.cards;

import android.view.View;

class SettleCancelClickListener implements View.OnClickListener {
    final ZipaiGameView owner;

    SettleCancelClickListener(ZipaiGameView zipaiGameView) {
        owner = zipaiGameView;
    }

    @Override
    public void onClick(View view) {
        // Dismisses the dialog if it is still shown. It reports the seat with no offset, unlike the OK
        // path's +10.
        if (owner.msgDialog != null) {
            owner.msgDialog.dismiss();
            owner.msgDialog = null;
        }
        owner.sendBytes(151, (byte[]) null, owner.getMySeat() + 0);
    }
}

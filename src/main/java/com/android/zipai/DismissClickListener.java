/*
 * Click handler that closes and forgets any open dismiss dialog, then sends message 151 with no
 * payload and the player's own seat as its value.
 */
package com.android.zipai;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ZipaiTableView owner;

    DismissClickListener(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.dismissDialog != null) {
            this.owner.dismissDialog.dismiss();
            this.owner.dismissDialog = null;
        }
        this.owner.sendBytes(151, (byte[]) null, this.owner.getMySeat() + 0);
    }
}

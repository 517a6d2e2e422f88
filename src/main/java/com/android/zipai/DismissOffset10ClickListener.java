/*
 * Click handler that closes and forgets any open dismiss dialog, then sends message 151 with the
 * seat plus 10 as its value, so seat 2 sends 12.
 */
package com.android.zipai;

import android.view.View;

class DismissOffset10ClickListener implements View.OnClickListener {
    final ZipaiTableView owner;

    DismissOffset10ClickListener(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.dismissDialog != null) {
            this.owner.dismissDialog.dismiss();
            this.owner.dismissDialog = null;
        }
        this.owner.sendBytes(151, (byte[]) null, 10 + this.owner.getMySeat());
    }
}

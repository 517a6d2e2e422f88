/*
 * Click handler whose onClick does nothing, so taps on its view play no sound and send nothing.
 */
package com.android.zipai;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ZipaiTableView owner;

    NoOpClickListener(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void onClick(View v) {
    }
}

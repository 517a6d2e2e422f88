/*
 * Click handler that sends message 151 with no payload and a value of 100 plus the seat, so seat 1
 * sends 101.
 */
package com.android.zipai;

import android.view.View;

class Option100ClickListener implements View.OnClickListener {
    final ZipaiTableView owner;

    Option100ClickListener(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void onClick(View v) {
        this.owner.sendBytes(151, (byte[]) null, 100 + this.owner.getMySeat());
    }
}

/*
 * Click handler that plays the pop sound. Only when the table view's state is positive does it
 * show the notice and then possibly send message 200 with no payload.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class DiscardClickListener implements View.OnClickListener {
    final ZipaiTableView owner;

    DiscardClickListener(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void onClick(View v) {
        GameUtils.playSound("sound/pop.mp3");
        // With a state of zero or below, the tap does nothing beyond the sound.
        if (this.owner.getState() > 0) {
            this.owner.showNotice(true);
            // Message 200 goes only while waiting or discarding, and only when lastDiscard.seat
            // equals this seat.
            if ((this.owner.getState() == this.owner.stateClaim || this.owner.getState() == this.owner.stateDiscard) && this.owner.lastDiscard.seat == this.owner.getMySeat()) {
                this.owner.sendBytes(200, (byte[]) null, 0);
            }
        }
    }
}

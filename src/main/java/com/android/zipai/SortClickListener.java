/*
 * Click handler that re-sorts the player's hand only when no turns have passed, the seat is 0 to 2
 * and that seat's stack holds tiles. It plays a sort sound, sorts, flips seatChanged, rearranges
 * the hand only for layout type 0, and redraws.
 */
package com.android.zipai;

import android.view.View;

class SortClickListener implements View.OnClickListener {
    final ZipaiTableView owner;

    SortClickListener(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.passedTurnCount <= 0 && this.owner.getMySeat() >= 0 && this.owner.getMySeat() < 3 && this.owner.handStacks[this.owner.getMySeat()].size > 0) {
            this.owner.playSound("zipai/sound/sort.wav");
            this.owner.handScorer.sortTiles(this.owner.handStacks[this.owner.getMySeat()], this.owner.seatChanged);
            // Because the flag flips after each sort, the next tap passes the opposite value to
            // sortTiles.
            this.owner.seatChanged = !this.owner.seatChanged;
            if (BackSettingView.getLayoutType() == 0) {
                this.owner.arrangeHand();
            }
            this.owner.redraw();
        }
    }
}

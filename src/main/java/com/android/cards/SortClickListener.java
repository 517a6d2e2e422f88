/*
 * Sorts the player's own hand on click, but only when showCount is not positive, the seat is 0 to
 * 2, and that seat's hand holds at least one tile.
 */
package com.android.cards;

import android.view.View;

class SortClickListener implements View.OnClickListener {
    final ZipaiGameView owner;

    SortClickListener(ZipaiGameView zipaiGameView) {
        owner = zipaiGameView;
    }

    @Override
    public void onClick(View view) {
        if (owner.showCount <= 0 && owner.getMySeat() >= 0 && owner.getMySeat() < 3 && owner.handPiles[owner.getMySeat()].size > 0) {
            owner.playSound("zipai/sound/sort.wav");
            owner.tileChecker.sortHand(owner.handPiles[owner.getMySeat()], owner.sortMode);
            // sortMode flips after each sort, so consecutive clicks alternate the flag passed to
            // sortHand.
            owner.sortMode = !owner.sortMode;
            // Only layout type 0 also calls the view's own sortHand before the redraw.
            if (CardDialog.getLayoutType() == 0) {
                owner.sortHand();
            }

            owner.redraw();
        }

    }
}

/*
 * The pop sound plays on every click, but only when a hand tile is selected (selectedIndex
 * non-negative) does it reset autoPassCount to 0 and send that tile out.
 */
package com.android.cards;

import android.view.View;

import com.android.city78.GameUtils;

class PassClickListener implements View.OnClickListener {
    final ZipaiGameView owner;

    PassClickListener(ZipaiGameView zipaiGameView) {
        owner = zipaiGameView;
    }

    @Override
    public void onClick(View view) {
        GameUtils.playSound("sound/pop.mp3");
        if (owner.selectedIndex >= 0) {
            owner.autoPassCount = 0;
            owner.sendOutCard();
        }
    }
}

/*
 * Click handler for a player card's second tab button; it runs that card's action type 1 through
 * triggerAction.
 */
package com.android.city78;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final PlayerCardView owner;

    SecondTabClickListener(PlayerCardView ownerView) {
        owner = ownerView;
    }

    @Override
    public void onClick(View view) {
        PlayerCardView.triggerAction(owner, 1);
    }
}

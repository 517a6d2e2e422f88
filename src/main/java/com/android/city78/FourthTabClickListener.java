/*
 * Click handler for a player card's fourth tab button; it runs that card's action type 3 through
 * triggerAction.
 */
package com.android.city78;

import android.view.View;

class FourthTabClickListener implements View.OnClickListener {
    final PlayerCardView owner;

    FourthTabClickListener(PlayerCardView ownerView) {
        owner = ownerView;
    }

    @Override
    public void onClick(View view) {
        PlayerCardView.triggerAction(owner, 3);
    }
}

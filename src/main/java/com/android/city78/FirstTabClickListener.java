/*
 * Click handler for a player card's first tab button; it runs that card's action type 0 through
 * triggerAction.
 */
package com.android.city78;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final PlayerCardView owner;

    FirstTabClickListener(PlayerCardView ownerView) {
        owner = ownerView;
    }

    @Override
    public void onClick(View view) {
        PlayerCardView.triggerAction(owner, 0);
    }
}

/*
 * Click handler for a player card's third tab button; it runs that card's action type 2 through
 * triggerAction.
 */
package com.android.city78;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
    final PlayerCardView owner;

    ThirdTabClickListener(PlayerCardView ownerView) {
        owner = ownerView;
    }

    @Override
    public void onClick(View view) {
        PlayerCardView.triggerAction(owner, 2);
    }
}

/*
 * Click handler that plays the check sound, then calls buyDiamonds(198) on its owning
 * PurchaseView.
 */
package com.android.city78;

import android.view.View;

class Buy198ClickListener implements View.OnClickListener{
	final PurchaseView owner;
	Buy198ClickListener(PurchaseView parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		owner.buyDiamonds(198);

	}

}

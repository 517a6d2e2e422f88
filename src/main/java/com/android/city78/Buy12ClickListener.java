/*
 * Click handler that plays the check sound, then calls buyDiamonds(12) on its owning PurchaseView.
 */
package com.android.city78;

import android.view.View;

class Buy12ClickListener implements View.OnClickListener{
	final PurchaseView owner;
	Buy12ClickListener(PurchaseView parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		owner.buyDiamonds(12);

	}

}

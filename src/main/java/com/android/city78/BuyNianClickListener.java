/*
 * Click handler that plays the check sound, then calls buyMembership with code 303 on its owning
 * PurchaseView.
 */
package com.android.city78;

import android.view.View;

class BuyNianClickListener implements View.OnClickListener{
	final PurchaseView owner;
	BuyNianClickListener(PurchaseView parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		owner.buyMembership(303);
	}
}

/*
 * Click handler that plays the check sound, then calls buyMembership(302) on its owning
 * PurchaseView.
 */
package com.android.city78;

import android.view.View;

class BuyJiClickListener implements View.OnClickListener{
	final PurchaseView owner;
	BuyJiClickListener(PurchaseView parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		owner.buyMembership(302);
	}
}

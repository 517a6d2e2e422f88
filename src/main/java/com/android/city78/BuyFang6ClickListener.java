/*
 * Click handler that plays the check sound, then calls buyHouse with code 402 on its owning
 * PurchaseView.
 */
package com.android.city78;

import android.view.View;

class BuyFang6ClickListener implements View.OnClickListener{
	final PurchaseView owner;
	BuyFang6ClickListener(PurchaseView parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		owner.buyHouse(402);

	}

}

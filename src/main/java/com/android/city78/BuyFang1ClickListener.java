/*
 * Click handler that plays the check sound, then calls buyHouse with code 401 on its owning
 * PurchaseView.
 */
package com.android.city78;

import android.view.View;

class BuyFang1ClickListener implements View.OnClickListener{
	final PurchaseView owner;
	BuyFang1ClickListener(PurchaseView parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		owner.buyHouse(401);

	}


}

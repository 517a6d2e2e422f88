/*
 * Click handler that plays the check sound, then calls buyDiamonds(30) on its owning PurchaseView.
 */
package com.android.city78;

import android.view.View;

class Buy30ClickListener implements View.OnClickListener{
	final PurchaseView owner;
	Buy30ClickListener(PurchaseView parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		owner.buyDiamonds(30);

	}

}

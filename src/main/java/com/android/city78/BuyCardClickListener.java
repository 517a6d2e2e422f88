/*
 * Click handler that calls reset on its PurchaseView and plays no sound first.
 */
package com.android.city78;

import android.view.View;

class BuyCardClickListener implements View.OnClickListener{
	final PurchaseView owner;
	BuyCardClickListener(PurchaseView parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		owner.reset();
	}
}

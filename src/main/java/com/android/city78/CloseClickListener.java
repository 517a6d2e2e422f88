/*
 * Click handler that hides its PurchaseView through dismiss, which does nothing when the panel is
 * not shown.
 */
package com.android.city78;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final PurchaseView owner;
	CloseClickListener(PurchaseView parent){
		owner = parent;
	}
	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}

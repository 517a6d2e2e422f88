/*
 * Click handler that closes the recharge dialog it was created for, through that dialog's
 * hideCentered.
 */
package com.android.city78;

import android.view.View;

class CancelRechargeListener implements View.OnClickListener{
	final RechargeCardView owner;
	
	CancelRechargeListener(RechargeCardView creator)
	{
		owner = creator;
	}
	
	@Override
	public void onClick(View view) {
		owner.hideCentered();
	}

}

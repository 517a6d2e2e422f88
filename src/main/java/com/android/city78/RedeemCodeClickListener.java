/*
 * Reverses ContactServiceClickListener: hides the code button and shows cash again in the same
 * spot.
 */
package com.android.city78;

import android.view.View;

class RedeemCodeClickListener 
implements View.OnClickListener
{
	final RedBagView owner;
	
    RedeemCodeClickListener(RedBagView view)
    {
        owner = view;
    }

    public void onClick(View view)
    {
    	owner.codeButton.setVisibility(View.GONE);
    	owner.cashButton.setVisibility(View.VISIBLE);
    }
}

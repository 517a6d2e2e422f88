/*
 * Shows a fixed customer-service toast, then hides the cash button and shows the code button in
 * the same spot.
 */
package com.android.city78;

import android.view.View;

class ContactServiceClickListener 
implements View.OnClickListener
{
	final RedBagView owner;
	
    ContactServiceClickListener(RedBagView view)
    {
        owner = view;
    }

    public void onClick(View view)
    {
    	GameUtils.showToast("兑奖请联系客服微信HelpDesk-01");
    	owner.cashButton.setVisibility(View.GONE);
    	owner.codeButton.setVisibility(View.VISIBLE);
    }
}

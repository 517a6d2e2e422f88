/*
 * Sends the card's userId, age, vip and exp, plus a fresh button-free snapshot of the card, to
 * MainPanel.applyPacket.
 */
package com.android.city78;

import android.view.View;

class OpenClickListener 
implements View.OnClickListener
{
	final RedBagView owner;
	
    OpenClickListener(RedBagView view)
    {
        owner = view;
    }

    public void onClick(View view)
    {
    	owner.callback.applyPacket(owner.profile.userId, owner.profile.age, owner.profile.vip, owner.captureBitmap(), owner.profile.exp);
    }
}

/*
 * Plays the button sound, then RedBagView.share passes a card snapshot to MainPanel.showImage.
 */
package com.android.city78;

import android.view.View;

class ShareClickListener 
implements View.OnClickListener
{
	final RedBagView owner;
	
    ShareClickListener(RedBagView view)
    {
        owner = view;
    }

    public void onClick(View view)
    {
    	GameUtils.playSound("sound/button.mp3");
    	owner.share();
    }
}

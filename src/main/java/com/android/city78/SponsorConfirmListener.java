/*
 * Plays the pop sound on confirm; only when coins is above zero does it call showCentered and pass
 * targetId and coins to the GameView's sendSit.
 */
package com.android.city78;

import android.view.View;

/*
* 赞助确认
*/
class SponsorConfirmListener implements View.OnClickListener
{
	final SponsorDialog dialog;

   	SponsorConfirmListener(SponsorDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
    	//音效
		GameUtils.playSound("sound/pop.mp3");
		//已经设定
		if(dialog.coins > 0)
		{
	    	dialog.showCentered();
			dialog.callback.sendSit(dialog.targetId, dialog.coins);
		}
    }

}

/*
 * Plays the pop sound on a cancel click, then calls the dialog's showCentered, which acts only
 * while the dialog is shown.
 */
package com.android.city78;

import android.view.View;

/*
 * 赞助取消
 */
class SponsorCancelListener implements View.OnClickListener
{
	final SponsorDialog dialog;

   	SponsorCancelListener(SponsorDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
    	//音效
		GameUtils.playSound("sound/pop.mp3");
		dialog.showCentered();
    }

}

/*
 * Clears the cached avatar bytes, then shows the camera dialog that showAccountInfo built and
 * wired.
 */
package com.android.city78;

import android.view.View;

class ShowCameraListener implements View.OnClickListener {
	final MainPanelView panel;

	ShowCameraListener(MainPanelView mainpanelview) {
		panel = mainpanelview;
	}

	public void onClick(View v) 
	{
		GameUtils.playSound("sound/pop.mp3");	
		panel.account.avatarBytes =null;		
		panel.cameraDialog.show();
	}
}

package com.android.city78;

import android.view.View;

class DismissDialogListener2 implements View.OnClickListener
{
	final MainPanelView owner;

	DismissDialogListener2(MainPanelView mainPanelView)
	{
		owner = mainPanelView;
	}

	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		// Closes the camera dialog without uploading anything.
		owner.cameraDialog.dismiss();
	}
}

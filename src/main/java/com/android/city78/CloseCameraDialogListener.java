/*
 * Plays a pop sound, then dismisses MainPanelView's cameraDialog; the field keeps its reference,
 * unlike the dialog listeners that set theirs to null.
 */
package com.android.city78;

import android.view.View;

class CloseCameraDialogListener implements View.OnClickListener
{
	final MainPanelView owner;

	CloseCameraDialogListener(MainPanelView mainPanelView)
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

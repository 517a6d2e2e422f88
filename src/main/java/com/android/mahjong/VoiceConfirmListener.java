/*
 * Click handler for the voice dialog's confirm button; all the work happens in
 * ExitDialogView.commitVoice.
 */
package com.android.mahjong;

import android.view.View;

class VoiceConfirmListener implements View.OnClickListener
{
	final ExitDialogView dialog;
	
	VoiceConfirmListener(ExitDialogView dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Stores the chosen voice set and closes.
		dialog.commitVoice();
	}
}

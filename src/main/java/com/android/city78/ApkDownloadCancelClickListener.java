/*
 * Click handler that dismisses the dialog held by a RoomConnection and then clears that reference.
 */
package com.android.city78;

import android.view.View;

class ApkDownloadCancelClickListener implements View.OnClickListener {
	
	final RoomConnection owner;
	
	ApkDownloadCancelClickListener(RoomConnection panel)
	{
		this.owner = panel;
	}

	/**
	 * The dialog must be non-null here, and the reference is cleared after dismissing.
	 */
	@Override
	public void onClick(View v) {
		this.owner.dialog.dismiss();
		this.owner.dialog = null;
	}

}

package com.android.city78;

import android.view.View;

class DismissDialogClickListener3 implements View.OnClickListener {
	
	final RoomConnection owner;
	
	DismissDialogClickListener3(RoomConnection panel)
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

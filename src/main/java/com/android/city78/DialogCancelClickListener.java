/*
 * Click handler that closes the table-password dialog without entering a seat.
 */
package com.android.city78;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	final TablePasswordDialog dialog;

	DialogCancelClickListener(TablePasswordDialog dialog)
	{
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

/*
 * Closes the change-password dialog when its cancel button is clicked, by dismissing the panel's
 * shared password dialog.
 */
package com.android.city78;

import android.view.View;

class CancelPasswordListener implements View.OnClickListener {
	final ChangePasswordListener owner;

	CancelPasswordListener(ChangePasswordListener changepasswordlistener) {
		owner = changepasswordlistener;
	}

	public void onClick(View v) {
		owner.panel.passwordDialog.dismiss();
	}
}

/*
 * Confirm handler for the table-password dialog: it checks the typed password and either seats the
 * player, clearing and closing the dialog, or shows a wrong-password toast.
 */
package com.android.city78;

import android.view.View;

class PasswordConfirmClickListener implements View.OnClickListener {
	final TablePasswordDialog dialog;

	PasswordConfirmClickListener(TablePasswordDialog dialog)
	{
		this.dialog=dialog;
	}
	@Override
	public void onClick(View v) {
		String name = dialog.nameInput.getText().toString();
		String password = dialog.passwordInput.getText().toString();
		// An empty table password accepts any input; otherwise the input must match exactly.
		if (dialog.password.length() == 0 ||
				(password.length() == dialog.password.length() &&
				 dialog.password.compareTo(password) == 0))
		{
			dialog.callback.tryEnterSeat(dialog.tableId, dialog.seatId);
			dialog.nameInput.setText("");
			dialog.passwordInput.setText("");
			dialog.dismiss();
		}
		else
		{
			GameUtils.showToast("桌子密码不对！");
		}
	}
}

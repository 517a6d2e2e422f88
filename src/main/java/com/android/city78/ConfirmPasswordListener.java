/*
 * Validates and submits a password change from the dialog ChangePasswordListener opened. The old
 * entry must equal the account's stored password, and the two new entries must match and have at
 * least 6 characters. Each failed check shows a toast and leaves the dialog open.
 */
package com.android.city78;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class ConfirmPasswordListener implements View.OnClickListener {
	final ChangePasswordListener owner;

	ConfirmPasswordListener(ChangePasswordListener changepasswordlistener) {
		owner = changepasswordlistener;
	}

	public void onClick(View v) {
		EditText oldpwdEditText = (EditText) owner.panel.passwordDialog.findViewById(GameUtils.getResId("id","old_pwd"));
		String oldpwd = oldpwdEditText.getText().toString();
		if (oldpwd.compareTo(owner.panel.account.password) != 0) {
			Toast.makeText(owner.panel.context, "原始密码输入有误",
					Toast.LENGTH_SHORT).show();
		} else {
			EditText newpwdEditText = (EditText) owner.panel.passwordDialog
					.findViewById(GameUtils.getResId("id","new_pwd"));
			EditText newpwd2EditText = (EditText) owner.panel.passwordDialog
					.findViewById(GameUtils.getResId("id","new_pwd2"));
			String newpwd = newpwdEditText.getText().toString();
			String newpwd2 = newpwd2EditText.getText().toString();
			// Mismatch is tested before length, so "abc12" entered twice passes here and is then
			// rejected as too short.
			if (newpwd.compareTo(newpwd2) != 0) {
				Toast.makeText(owner.panel.context, "两次新密码不一致",
						Toast.LENGTH_SHORT).show();
			} else if (newpwd.length() < 6) {
				Toast.makeText(owner.panel.context, "新密码太短，请至少输入6个字符",
						Toast.LENGTH_SHORT).show();
			} else {
				// The accepted value is kept in the panel's password field, sent as message 1017,
				// and the dialog is closed.
				owner.panel.password = newpwd2;
				owner.panel.account.sendObjectMessage(1017, newpwd2);
				owner.panel.passwordDialog.dismiss();
			}
		}
	}
}

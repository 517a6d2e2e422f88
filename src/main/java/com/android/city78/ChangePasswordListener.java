/*
 * Opens the change-password dialog for a registered account. It builds a fresh dialog from the
 * changepwd layout and stores it in the panel's shared passwordDialog field. It wires the save and
 * cancel buttons to ConfirmPasswordListener and CancelPasswordListener, which reach that dialog
 * through this listener's panel.
 */
package com.android.city78;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

class ChangePasswordListener implements View.OnClickListener {
	final MainPanelView panel;

	ChangePasswordListener(MainPanelView mainpanelview) {
		panel = mainpanelview;
	}

	public void onClick(View v) {
		// User ids below 100 get no dialog, the same cutoff the panel applies before drawing
		// anything.
		if (panel.account.userInfo.userId < 100)
			return;

		panel.passwordDialog = new Dialog(GameUtils.getActivity(), GameUtils.getResId("style","DialogChgPwd"));
		panel.passwordDialog.setContentView(GameUtils.getResId("layout","changepwd"));

		Button save_btn = (Button) panel.passwordDialog.findViewById(GameUtils.getResId("id","change_pwd_save"));
		save_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_red1"));
		save_btn.setTextColor(0xffffffff);
		save_btn.setOnClickListener(new ConfirmPasswordListener(this));
		Button cancel_btn = (Button) panel.passwordDialog.findViewById(GameUtils.getResId("id","change_pwd_cancel"));
		cancel_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_green1"));
		cancel_btn.setTextColor(0xffffffff);
		cancel_btn.setOnClickListener(new CancelPasswordListener(this));
		panel.passwordDialog.show();
	}
}

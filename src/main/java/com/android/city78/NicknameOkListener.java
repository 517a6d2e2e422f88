/*
 * Validates the new nickname from the dialog. When maskBlockedWords reports blocked words, the
 * field is rewritten and a warning shown. Otherwise a name of at least 2 characters is sent to the
 * client, the field is cleared and the dialog is hidden.
 */
package com.android.city78;

import android.view.View;

class NicknameOkListener implements View.OnClickListener {
	NicknameOkListener(NicknameDialog theDialog) {
		dialog = theDialog;
	}

	final NicknameDialog dialog;

	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		this.dialog.nameOld.getText().toString();
		String name1 = this.dialog.nameNew.getText().toString();
		String name2 = this.dialog.nameNew.getText().toString();
		if (BannedWords.maskBlockedWords(name2)) {
			this.dialog.nameNew.setText(name2);
			BannedWords.showWarning();
		} else {
			if (name1.length() < 2) {
				GameUtils.showToast("请输入昵称!");
			} else {
				GameUtils.getClient().changeNickname(name1);
				this.dialog.nameNew.setText("");
				this.dialog.hideIfShown();
			}
		}
	}
}

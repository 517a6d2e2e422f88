/*
 * Closes the security-question dialog on cancel by dismissing the panel's shared passwordDialog,
 * which SecurityQuestionListener opened.
 */
package com.android.city78;

import android.view.View;

class CancelQuestionListener implements View.OnClickListener {
	final SecurityQuestionListener owner;

	CancelQuestionListener(SecurityQuestionListener securityquestionlistener) {
		owner = securityquestionlistener;
	}

	public void onClick(View v) {
		owner.panel.passwordDialog.dismiss();
	}
}

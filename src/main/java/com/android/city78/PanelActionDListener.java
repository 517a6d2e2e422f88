/*
 * Click handler that forwards a button press to the DialogFrame's onThirdButton.
 */
package com.android.city78;

import android.view.View;

class PanelActionDListener implements View.OnClickListener {
	final DialogFrame panel;

	PanelActionDListener(DialogFrame panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		panel.onThirdButton();
	}
}

/*
 * Click handler that forwards a button press to the DialogFrame's onSecondButton.
 */
package com.android.city78;

import android.view.View;

class PanelActionCListener implements View.OnClickListener {
	final DialogFrame panel;

	PanelActionCListener(DialogFrame panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		panel.onSecondButton();
	}
}

/*
 * Click handler that forwards a button press to the DialogFrame's onFirstButton.
 */
package com.android.city78;

import android.view.View;

class PanelActionBListener implements View.OnClickListener {
	final DialogFrame panel;

	PanelActionBListener(DialogFrame panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		panel.onFirstButton();
	}
}

/*
 * Closes the round-result panel when the exit button is pressed, and does nothing else.
 */
package com.android.zipai;

import android.view.View;

class ExitListener implements View.OnClickListener {
	TableView owner;
	
	ExitListener(TableView v) {
		owner = v;
	}
	
	public void onClick(View v) {
		owner.hideCentered();
	}
}

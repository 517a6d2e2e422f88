/*
 * Passes a button click to DeskPanel.confirmChoice, which stores the theme and closes the panel.
 */
package com.android.game.view;

import android.view.View;

class DeskConfirmClickListener implements View.OnClickListener {
	final DeskPanel owner;

	DeskConfirmClickListener(DeskPanel owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.confirmChoice();
	}
}

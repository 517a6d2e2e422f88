/*
 * Closes the owning DeskPanel through hideCentered without calling confirmChoice.
 */
package com.android.game.view;

import android.view.View;

class DeskCancelClickListener implements View.OnClickListener {
	final DeskPanel owner;

	DeskCancelClickListener(DeskPanel owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.hideCentered();
	}
}

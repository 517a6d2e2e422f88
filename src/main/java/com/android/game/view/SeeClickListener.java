/*
 * Click handler for the see button: it persists both check boxes, then hides the panel without
 * applying rules.
 */
package com.android.game.view;

import android.view.View;

class SeeClickListener implements View.OnClickListener {

	final RuleSettingsView owner;

	SeeClickListener(RuleSettingsView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.saveCheckStates();
		owner.hideCentered();
	}

}

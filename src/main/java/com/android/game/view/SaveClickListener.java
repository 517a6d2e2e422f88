/*
 * Click handler for the save button: it persists both check boxes, then applies and sends the
 * rules.
 */
package com.android.game.view;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

	final RuleSettingsView owner;

	SaveClickListener(RuleSettingsView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.saveCheckStates();
		owner.applyRules();
	}

}

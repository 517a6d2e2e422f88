/*
 * Spinner listener bound to one SecurityQuestionListener, reaching its panel's questionSpinner
 * through the owner field and keeping no state of its own.
 */
package com.android.city78;

import android.view.View;
import android.widget.AdapterView;

class SecurityQuestionSelectListener implements AdapterView.OnItemSelectedListener {
	final SecurityQuestionListener owner;

	SecurityQuestionSelectListener(SecurityQuestionListener securityquestionlistener) {
		owner = securityquestionlistener;
	}

	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {	
		// Re-selects the position just chosen, so selection has no other effect.
		owner.panel.questionSpinner.setSelection(position);
	}

	/**
	 * Empty on purpose in effect: losing the selection changes neither the spinner nor the panel.
	 */
	public void onNothingSelected(AdapterView<?> parent) {	
		
	}
}

/*
 * Handles the result panel's exit button by playing a click sound and then hiding the panel with
 * its centered animation.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class ExitClickListener implements View.OnClickListener {
	final ResultView resultView;
	
	ExitClickListener(ResultView r) {
		this.resultView = r;
	}
	
	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		
		resultView.hideCentered();
	}
}

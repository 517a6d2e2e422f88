/*
 * Toggles the draw view's color picker panel: a click hides it when it is showing and shows it
 * otherwise, both with offset -50, -50.
 */
package com.android.city78;

import android.view.View;

class DrawColorListener implements View.OnClickListener {
	final DrawView drawView;

	DrawColorListener(DrawView drawView) {
		this.drawView = drawView;
	}

	@Override
	public void onClick(View v) {
		if (drawView.colorPanel.isShown()) {
			GameUtils.hideView(drawView.colorPanel, -50, -50);
		} else {
			GameUtils.showView(drawView.colorPanel, -50, -50);
		}
	}
}

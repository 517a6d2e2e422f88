/*
 * Runnable that redraws the given sound panel by invalidating it.
 */
package com.android.city78;

class PanelRefreshTask implements Runnable {

	final SoundPanel panel;

	PanelRefreshTask(SoundPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.invalidate();
	}
}

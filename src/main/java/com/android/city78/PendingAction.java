/*
 * Carries an owner and a target game view, a label that starts as null, and a Handler bound to the
 * looper of the thread that constructs it.
 */
package com.android.city78;

import android.os.Handler;

class PendingAction {
	final WebGameView owner;
	String label;
	WebGameView target;
	Handler handler;
	
	public PendingAction(WebGameView view, WebGameView target) {
		this.owner = view;
		this.label = null;
		this.target = target;
		this.handler = new Handler();
	}
}

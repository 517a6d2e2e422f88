/*
 * Message handler for a MarqueTextView: what 1 redraws it through invalidate, what 2 calls its
 * stop, and any other code is ignored.
 */
package com.android.city78;

import android.os.Handler;
import android.os.Message;

class MarqueHandler extends Handler {
	final MarqueTextView view;
	
	MarqueHandler(MarqueTextView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1) {
			view.invalidate();
		} else if(msg.what == 2) {
			view.stop();
		}
	}

}

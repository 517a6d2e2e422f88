/*
 * Close-button handler for the red packet win dialog; it only hides the dialog.
 */
package com.android.city78;

import android.view.View;

class RedPacketWinCloseListener implements View.OnClickListener {
	RedPacketWinCloseListener(RedPacketWinDialog winProc) {
		proc = winProc;
	}

	final RedPacketWinDialog proc;

	/**
	 * Hides the dialog without sending anything for the packet.
	 */
	public void onClick(View v) {
		proc.hideCentered();
	}
}

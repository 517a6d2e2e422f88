package com.android.city78;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
	CloseClickListener2(RedPacketWinDialog winProc) {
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

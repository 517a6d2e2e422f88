/*
 * Handles messages for the table: code 105 applies the pending action, and code 106 snaps the
 * moving card back to its end point, hides it and redraws. Other codes are ignored.
 */
package com.android.zipai;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TableHandler extends Handler {
	final ZipaiTableView table;

	TableHandler(ZipaiTableView table) {
		this.table = table;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 105:
			table.applyPendingAction();
			break;
		case 106:
			table.moveCard.resetPosition();
			table.moveCard.setVisibility(View.GONE);
			table.panelLayout.invalidate();
			table.redraw();
			break;
		default:
			break;
		}
	}
}

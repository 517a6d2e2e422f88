package com.android.poker;

import android.view.View;

class ConfirmDialogClickListener implements View.OnClickListener {

final PokerTable table;
	
	ConfirmDialogClickListener(PokerTable table) {
		this.table = table;
	}
	
	@Override
	public void onClick(View v) {
		if (table.confirmDialog != null) {
			table.confirmDialog.dismiss();
			table.confirmDialog = null;
		}
		
		// The packet is sent even when the dialog was already gone. Packet 151 carries no body and
		// uses the own seat + 10 (a game packet, main 4).
		table.sendBytes(151, (byte[]) null, table.getMySeat()
				+ 10);
	}

}

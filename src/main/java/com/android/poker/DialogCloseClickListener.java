package com.android.poker;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

final PokerTable table;
	
	DialogCloseClickListener(PokerTable table) {
		this.table = table;
	}
	
	/**
	 * Dismisses confirmDialog if it is still shown, as the confirm listener does.
	 */
	@Override
	public void onClick(View v) {
		// 关闭窗口，并发送确认信息
		if (table.confirmDialog != null) {
			table.confirmDialog.dismiss();
			table.confirmDialog = null;
		}
		
		// Same packet 151 as the confirm button, but with the own seat + 0.
		table.sendBytes(151, (byte[]) null, table.getMySeat()
				+ 0);
	}

}

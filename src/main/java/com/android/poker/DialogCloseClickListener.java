package com.android.poker;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

final PokerTable table;
	
	DialogCloseClickListener(PokerTable table) {
		this.table = table;
	}
	
	/**
	 * confirmDialog must be non-null here. Unlike the confirm listener, this one does not check.
	 */
	@Override
	public void onClick(View v) {
		// 关闭窗口，并发送确认信息
		table.confirmDialog.dismiss();
		table.confirmDialog = null;
		
		// Same packet 151 as the confirm button, but with the own seat + 0.
		table.sendBytes(151, (byte[]) null, table.getMySeat()
				+ 0);
	}

}

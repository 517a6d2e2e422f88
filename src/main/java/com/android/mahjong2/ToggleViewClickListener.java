/*
 * Click handler that toggles the table's result dialog, hiding it when shown and otherwise showing
 * it centred.
 */
package com.android.mahjong2;

import android.view.View;

class ToggleViewClickListener implements View.OnClickListener{
	final MahjongTable table;
	
	ToggleViewClickListener(MahjongTable table) {
		this.table = table;
	}
	@Override
	public void onClick(View v) {
		if (table.resultDialog.isShown()){
			table.resultDialog.hideCentered();
		} else {
			table.resultDialog.showCentered();
		}
		
	}
}

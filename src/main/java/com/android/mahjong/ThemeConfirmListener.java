/*
 * Click handler for the theme dialog's confirm button; all the work happens in
 * MahjongSetting.commitTheme.
 */
package com.android.mahjong;

import android.view.View;

class ThemeConfirmListener implements View.OnClickListener
{
	final MahjongSetting dialog;
	
	ThemeConfirmListener(MahjongSetting dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Stores the chosen theme and closes.
		dialog.commitTheme();
	}
}

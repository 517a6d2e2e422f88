/*
 * Click handler that closes the owning theme panel without calling its save method.
 */
package com.android.mahjong4;

import android.view.View;

class ThemeCancelListener implements View.OnClickListener
{
	final ThemeSelectView owner;
	ThemeCancelListener(ThemeSelectView p_owner)
	{
		owner=p_owner;
	}
	@Override
	public void onClick(View v) 
	{
		owner.hideCentered();
	}

}

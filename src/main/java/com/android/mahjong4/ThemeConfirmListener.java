/*
 * Click handler that commits the owning theme panel's choices by calling its save method.
 */
package com.android.mahjong4;

import android.view.View;

class ThemeConfirmListener implements View.OnClickListener
{
	final ThemeSelectView owner;
	ThemeConfirmListener(ThemeSelectView p_owner)
	{
		owner=p_owner;
	}
	@Override
	public void onClick(View v) 
	{
		owner.save();
	}

}

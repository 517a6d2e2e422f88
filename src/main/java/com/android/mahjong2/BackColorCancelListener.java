/*
 * Click handler that tells its owning back-and-colour dialog to close without saving.
 */
package com.android.mahjong2;

import android.view.View;

class BackColorCancelListener implements View.OnClickListener 
{
	final BackColorDialog owner;
	
	BackColorCancelListener(BackColorDialog dlg)
	{
		owner=dlg;
	}
	
	public void onClick(View v)
	{
		owner.hideCentered();
	}
}

/*
 * Click handler that tells its owning back-and-colour dialog to save and apply the selection.
 */
package com.android.mahjong2;

import android.view.View;

class BackColorConfirmListener implements View.OnClickListener 
{
	final BackColorDialog owner;
	
	BackColorConfirmListener(BackColorDialog dlg)
	{
		owner=dlg;
	}
	
	public void onClick(View v)
	{
		owner.confirmSelection();
	}
}

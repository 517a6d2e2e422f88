/*
 * Click handler that closes the owning music panel without calling its save method.
 */
package com.android.mahjong4;

import android.view.View;

class MusicCancelListener implements View.OnClickListener
{
	final MusicSelectView owner;
	MusicCancelListener(MusicSelectView p_owner)
	{
		owner=p_owner;
	}
	@Override
	public void onClick(View v) 
	{
		owner.hideCentered();
	}
}

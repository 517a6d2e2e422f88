/*
 * Click handler that commits the owning music panel's current choice by calling its save method.
 */
package com.android.mahjong4;

import android.view.View;

class MusicConfirmListener implements View.OnClickListener
{
	final MusicSelectView owner;
	MusicConfirmListener(MusicSelectView p_owner)
	{
		owner=p_owner;
	}
	@Override
	public void onClick(View v) 
	{
		owner.save();
	}
}

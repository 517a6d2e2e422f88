/*
 * Click handler that tells its owning option dialog to save and apply the selection.
 */
package com.android.mahjong2;

import android.view.View;

class GameMusicConfirmListener implements View.OnClickListener 
{
	final GameMusicDialog owner;
	
	GameMusicConfirmListener(GameMusicDialog dlg)
	{
		owner=dlg;
	}
	
	public void onClick(View v)
	{
		owner.confirmSelection();
	}
}

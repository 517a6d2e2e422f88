/*
 * Click handler that tells its owning option dialog to close without saving.
 */
package com.android.mahjong2;

import android.view.View;

class GameMusicCancelListener implements View.OnClickListener 
{
	final GameMusicDialog owner;
	
	GameMusicCancelListener(GameMusicDialog dlg)
	{
		owner=dlg;
	}
	
	public void onClick(View v)
	{
		owner.hideCentered();
	}
}

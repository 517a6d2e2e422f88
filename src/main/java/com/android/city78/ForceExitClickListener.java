/*
 * Handles the force-exit click: it closes any open dialog, tells the game client to leave the
 * room, reloads sounds on the shared GameClient and queues message 10113 to fire after 1200 ms.
 */
package com.android.city78;

import android.view.View;

class ForceExitClickListener implements View.OnClickListener
{
	final GameView activity;
	
    ForceExitClickListener(GameView paramGame)
    {
        activity = paramGame;
    }
    
	@Override
	public void onClick(View v) {
		if (activity.dialog != null)
		{
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		
		// 强退：与 confirmExit 不在游戏中时一样离开房间
		activity.getGameClient().leaveRoom();
		// Sounds load first; the delayed message follows 1200 ms later through the shared client.
		GameClient gc = GameUtils.getClient();
		gc.loadSounds();
		gc = GameUtils.getClient();
		GameUtils.getClient();
		gc.sendMessageDelayed(10113, 0, 0, null, 1200);
	}
}

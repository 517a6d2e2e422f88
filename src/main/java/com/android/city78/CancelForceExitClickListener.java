/*
 * Dismisses GameView's current dialog without leaving the room, unlike ForceExitClickListener; it
 * expects dialog to be non-null when clicked.
 */
package com.android.city78;

import android.view.View;

class CancelForceExitClickListener implements View.OnClickListener
{
	final GameView activity;
	
    CancelForceExitClickListener(GameView paramGame)
    {
        activity = paramGame;
    }
    
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		// Cleared so later null checks treat the dialog as gone.
		activity.dialog = null;
	}
}

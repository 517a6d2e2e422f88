/*
 * Closes the score table through hideAtCenter, which does nothing when already hidden.
 */
package com.android.city78;

import android.view.View;

class ScoreTableCloseListener implements View.OnClickListener
{
	final ScoreTableView owner;
	
	ScoreTableCloseListener(ScoreTableView wnd)
	{
		this.owner = wnd;
	}
	
	public void onClick(View v)
	{
		owner.hideAtCenter();
	}
}

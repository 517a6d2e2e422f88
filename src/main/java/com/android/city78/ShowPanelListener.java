/*
 * Creates the nickname dialog on first click and reuses it after that. Each click fills it with
 * the account's current user name.
 */
package com.android.city78;

import android.view.View;

class ShowPanelListener implements View.OnClickListener
{
	final MainPanelView owner;

	ShowPanelListener(MainPanelView mainPanelView)
	{
		owner = mainPanelView;
	}

	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		if(owner.contentView != null)
		{
			owner.contentView.setOldName(owner.account.userName);
			if(!owner.contentView.isShown())
				owner.contentView.setVisibility(View.VISIBLE);
		}
		else
		{
			owner.contentView = new NicknameDialog(owner.context);
			owner.addView(owner.contentView);
			owner.contentView.setOldName(owner.account.userName);
			// Fixed 260x200 box, e.g. a screen height of 800 gives top (800-280)/2=260 and bottom
			// 460.
			owner.contentView.layout(58, (GameUtils.getScreenHeight() - 280) / 2, 318, (GameUtils.getScreenHeight() - 280) / 2 + 200);
		}
	}
}

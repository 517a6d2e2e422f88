/*
 * Creates the withdraw dialog on first click and reuses it after that. Each click refreshes it
 * with the account's wallet balance.
 */
package com.android.city78;

import android.view.View;

class ShowSecondPanelListener implements View.OnClickListener
{
	final MainPanelView owner;

	ShowSecondPanelListener(MainPanelView mainPanelView)
	{
		owner = mainPanelView;
	}

	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		if(owner.pageView != null)
		{
			owner.pageView.setBalance(owner.account.userInfo.walletBalance);
			if(!owner.pageView.isShown())
				owner.pageView.setVisibility(View.VISIBLE);
		}
		else
		{
			owner.pageView = new WithdrawDialog(owner.context);
			owner.addView(owner.pageView);
			owner.pageView.setBalance(owner.account.userInfo.walletBalance);
			// Fixed 260x200 box, e.g. a screen height of 1280 gives top (1280-280)/2=500 and
			// bottom 700.
			owner.pageView.layout(58, (GameUtils.getScreenHeight() - 280) / 2, 318, (GameUtils.getScreenHeight() - 280) / 2 + 200);
		}
	}
}

/*
 * Handles a click: a windowed view with a game url and a content size gets restoreLayout;
 * otherwise it is recentered.
 */
package com.android.city78;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {
	final WebGameView owner;

	ContainerClickListener(WebGameView w) { owner = w; }

	@Override
	public void onClick(View v) {
      if (!owner.fullScreen && owner.url!=null && owner.contentWidth>0 && owner.contentHeight>0)
        owner.restoreLayout();
      else
    	owner.recenter();
	}
}

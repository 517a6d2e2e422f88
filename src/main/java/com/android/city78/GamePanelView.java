/*
 * Holds the card strip and a back button, placing both at fixed offsets from the panel size given
 * to the constructor.
 */
package com.android.city78;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class GamePanelView extends ViewGroup
{
	int width = 480;
	int height = 320;
	public CardScrollView cardView;
	ImageButton backButton;
	
	public GamePanelView(Context context, int w, int h)
	{
		super(context);
		width = w;
		height = h;
		// The strip is built w-90 by h-70, matching the box onLayout gives it.
		cardView = new CardScrollView(context, w-90, h-70);
		this.addView(cardView);
		backButton = new ImageButton(context);
		backButton.setImageResource(context.getResources().getIdentifier("bt_back",
				"drawable", context.getPackageName()));
		backButton.setOnClickListener(new GamePanelBackListener(this));
		this.addView(backButton);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Relies on addView order: child 0 is the card strip, child 1 the back button.
		View childView = getChildAt(0);
		childView.layout(45, 30, width-45, height-40);
		childView.forceLayout();
		childView = getChildAt(1);
		// Example with 480 by 320: the strip spans 45..435 by 30..280, and the button is 31 wide
		// and 47 tall at 409..440 by 246..293.
		childView.layout(width-31-40, height-27-47, width-40, height-27);
	}
}

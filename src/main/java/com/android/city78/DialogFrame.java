/*
 * Shows a rounded, translucent panel holding a row of four share buttons, each with a text label
 * beneath, all placed by hand as they are created. The first button's listener calls
 * shareToMoments; the four share methods differ only in the first argument, 1 to 4, that they pass
 * along with the same title, content text, help URL and bitmap to the client's share call. hasTail
 * decides the row's height and whether a heading is added, and dismissOnTouch decides colors and
 * spacing and lets a touch on the panel itself hide it.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogFrame extends ViewGroup {
	private ImageView iconView = null;
	/**
	 * When true, the panel uses the dark color scheme and wider button spacing, and any touch
	 * reaching it hides it.
	 */
	boolean dismissOnTouch = false;
	String shareTitle = "\u6211\u6b63\u5728\u73a9\u3010" + GameUtils.getAppName() + "\u3011";
    /**
     * Public so it can be set from outside; passed to every share call as it is, and starts null.
     */
    public Bitmap shareBitmap=null;
    String shareContent;
    
	Context context;
	public DialogFrame(Context context, boolean hasTail) {
		super(context);
		shareTitle = "\u6211\u6b63\u5728\u73a9\u3010" + GameUtils.getAppName() + "\u3011";
		// The content text comes from the first keyword the app name contains, tested in this
		// order, with a general text when none matches.
		if(GameUtils.getAppName().contains("\u5b57\u724c")) {
			shareContent = "\u5b57\u724c\u6e38\u620f\u6316\u77ff\u673a\uff0c\u8f7b\u677e\u73a9\u8f6c\u8fbe\u4eba\u5e01\uff01\u7ecf\u5178\u8dd1\u80e1\u5b50\u3001\u5b57\u724c\u3001\u5b89\u4e61\u504e\u9ebb\u96c0\uff01";
		} else if(GameUtils.getAppName().contains("\u9ebb\u5c06")) {
			shareContent = "\u9ebb\u5c06\u6e38\u620f\u6316\u77ff\u673a\uff0c\u8f7b\u677e\u73a9\u8f6c\u8fbe\u4eba\u5e01\uff01";
		} else if(GameUtils.getAppName().contains("\u5fb7\u5dde")) {
			shareContent = "\u5fb7\u5dde\u6251\u514b\u6316\u77ff\u673a\uff0c\u8f7b\u677e\u73a9\u8f6c\u8fbe\u4eba\u5e01\uff01";
		} else {
			shareContent = "\u624b\u673a\u4e2d\u7684\u77ff\u673a\uff0c\u8f7b\u677e\u73a9\u8f6c\u8fbe\u4eba\u5e01\uff01";
		}
		this.context = context;
		// Transparent background; giving this ViewGroup a background also lets onDraw run, which
		// paints the rounded panel.
		setBackgroundColor(0);
		// On the first run no buttons are built, leaving an empty panel.
		if(!GameUtils.isFirstRun())
			buildButtons(hasTail);				
	}
	/**
	 * Variant that always builds the buttons and sets dismissOnTouch; the title comes from the
	 * field initializer and no content text is chosen here.
	 */
	public DialogFrame(Context context, boolean hasTail, boolean dismissOnTouch) {
		super(context);
		this.context = context;		
		this.dismissOnTouch = dismissOnTouch;
		setBackgroundColor(0);
		buildButtons(hasTail);
	}
	/**
	 * Children get their bounds directly through layout() because onLayout below places nothing;
	 * each button is 56 by 50 with a 20-pixel-high label one pixel below it.
	 */
	private void buildButtons(boolean hasTail) {
		int x, y;
		// With a tail the row sits at y 8 and no heading is added; without one it drops to y 195
		// under a heading at the top.
		if(hasTail)
			y = 8;
		else
			y = 195;
		if(!hasTail) {
			TextView tv = new TextView(context);
			tv.setText("\u5206\u4eab\u7ed9\u670b\u53cb");
			tv.setTextSize(16);
			tv.setTextColor(0xFFFFFFFF);
			addView(tv);
			tv.layout(140, 2, 140 + 122, 2 + 25);
		}
		x = 20;
		Button button = new Button(context);										
		button.setBackgroundResource(GameUtils.getResId("drawable", "bt_share_pyq"));
		button.setOnClickListener(new DialogShareClickListener(this));
		addView(button);
		button.layout(x, y, x + 56, y + 50);		
		TextView tv = new TextView(context);
		tv.setText("\u670b\u53cb\u5708");
		if(dismissOnTouch)
			tv.setTextColor(0xFFABCDEF);		
		else
			tv.setTextColor(0xEFFFFFFF);
		addView(tv);				
		tv.layout(x + 7, y + 50+1, x + 7 + 85, y + 50+1 + 20);
			// Button left edges: without dismissOnTouch they are 20, 108, 196 and 264; with it the
			// later steps grow by 12, giving 20, 120, 220 and 300.
			x = (dismissOnTouch ? 112 : 100);
			button = new Button(context);										
			button.setBackgroundResource(GameUtils.getResId("drawable", "bt_share_weixin"));
			button.setOnClickListener(new PanelActionBListener(this));
			addView(button);
			button.layout(x + 8, y, x + 8 + 56, y + 50);
			tv = new TextView(context);
			tv.setText("\u5fae\u4fe1\u597d\u53cb");
			if(dismissOnTouch)
				tv.setTextColor(0xFFABCDEF);		
			else
				tv.setTextColor(0xEFFFFFFF);
			addView(tv);		
			tv.layout(x + 9, y + 50 + 1, x + 9 + 91, y + 50 + 1 + 20);
			x = x + 88;
			x = (dismissOnTouch ? x + 12 : x);
		button = new Button(context);										
		button.setBackgroundResource(GameUtils.getResId("drawable", "bt_share_qq"));
		button.setOnClickListener(new PanelActionCListener(this));
		addView(button);
		button.layout(x + 8, y, x + 8 + 56, y + 50);
		tv = new TextView(context);
		tv.setText("QQ\u597d\u53cb");
		if(dismissOnTouch)
			tv.setTextColor(0xFFABCDEF);		
		else
			tv.setTextColor(0xEFFFFFFF);
		addView(tv);		
		tv.layout(x + 15, y + 50 + 1, x + 15 + 85, y + 50 + 1 + 20);
		x = x + 68;
		x = (dismissOnTouch ? x + 12 : x);
		// the Weibo button and its label
		button = new Button(context);										
		button.setBackgroundResource(GameUtils.getResId("drawable", "bt_share_weibo"));
		button.setOnClickListener(new PanelActionDListener(this));
		addView(button);
		button.layout(x + 8, y, x + 8 + 56, y + 50);
		tv = new TextView(context);
		tv.setText("\u65b0\u6d6a\u5fae\u535a");
		if(dismissOnTouch)
			tv.setTextColor(0xFFABCDEF);		
		else
			tv.setTextColor(0xEFFFFFFF);
		addView(tv);
		tv.layout(x + 9, y + 50 + 1, x + 9 + 90, y + 50 + 1 + 20);
		invalidate();
	}
	/**
	 * Passes 1 here; the next three methods pass 2, 3 and 4 with the same other arguments.
	 */
	public void shareToMoments() {		
		GameUtils.getClient().share(1,shareTitle,shareContent,GameUtils.getHelpUrl(),shareBitmap);
	}
	public void onFirstButton() {
		GameUtils.getClient().share(2,shareTitle,shareContent,GameUtils.getHelpUrl(),shareBitmap);
	}
	public void onSecondButton() {
		GameUtils.getClient().share(3,shareTitle,shareContent,GameUtils.getHelpUrl(),shareBitmap);		
	}
	public void onThirdButton() {
		GameUtils.getClient().share(4,shareTitle,shareContent,GameUtils.getHelpUrl(),shareBitmap);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Fills the whole view with a rounded rectangle: a dark, mostly opaque color when
		// dismissOnTouch is set, a faint light one otherwise.
		Paint paint = new Paint();
		if(dismissOnTouch)
			paint.setColor(0xD0123456);
		else
			paint.setColor(0x50ABCDEF);
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 5, 5, paint);
	}

	/**
	 * Places nothing, so children keep the bounds given in buildButtons.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no button consumes land here; returning true swallows them so nothing
		// behind the panel reacts.
		if(dismissOnTouch)
			this.setVisibility(View.GONE);
		return true;
	}

}

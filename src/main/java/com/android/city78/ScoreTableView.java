/*
 * Popup showing a score table in a WebView loaded from the game server, with a close button and a
 * title band drawn on its own canvas. Callers push data into the page by running JavaScript
 * through loadUrl, show or hide the panel centered on screen, and set the title drawn above the
 * page. All placement is fixed offsets from the stored width and height.
 */
package com.android.city78;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

@SuppressLint("SetJavaScriptEnabled")
public class ScoreTableView extends ViewGroup
{
	RoomInfo data;
	int width;
	int height;
	Button closeButton = null;
	WebView webView = null;
	String title;
	boolean titleSet = false;
	int resetId = 0;
	
	public ScoreTableView(Context context, RoomInfo room, int w, int h)
	{
		super(context);
		data = room;
		width = w;
		height = h;
		titleSet = false;
		title = "游戏";
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_green"))));
		closeButton = new Button(context);
		closeButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_exit2"));
		closeButton.setOnClickListener(new ScoreTableCloseListener(this));
		this.addView(closeButton);
		
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// Caching is off, so the page is fetched fresh from the server host each time.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 	
		String url = "http://" + GameUtils.getServerHost() + "/games/biao.htm";
		webView.loadUrl(url);
		this.addView(webView);
	}
	
	/**
	 * Animates out toward the screen center only while shown, so repeated calls are harmless.
	 */
	public void hideAtCenter()
	{
		if(isShown())
		{
			GameUtils.hideView(this, GameUtils.getScreenWidth()/2, GameUtils.getScreenHeight()/2);
		}
	}
	
	/**
	 * Only stores the size; it takes effect at the next layout and draw.
	 */
	public void setSize(int w, int h)
	{
		width = w;
		height = h;
	}
	
	/**
	 * The id is ignored; titleSet turns true at the first non-null title and is never cleared.
	 */
	public void setScoreTitle(int id, String theTitle)
	{
		this.title = theTitle;
		if(title != null && !titleSet)
		{
			titleSet = true;
		}
	}
	
	public void addRecord(String record)
	{
		// The record is spliced in as-is, so the caller must pass text that is already a valid
		// JavaScript argument list.
		String js = "javascript:top.addRecord(" + record + ")";
		webView.loadUrl(js);
	}
	
	public void showAtCenter()
	{
		if (!isShown())
		{
			GameUtils.showView(this, GameUtils.getScreenWidth()/2, GameUtils.getScreenHeight()/2);
		}
	}
	
	public void resetScores(int resetId, String theTitle)
	{
		this.resetId = resetId;
		// theTitle is inserted without quotes, so it must already be a JavaScript literal.
		String js = "javascript:top.resetBiao(" + resetId + "," + theTitle + ")";
		webView.loadUrl(js);
	}
	
	public void layoutChildren()
	{
		int w = width;
		int h = height;
		// Example with width 300: the close button is a 24-pixel square at 264..288 by 12..36, and
		// the page starts just below the title band at y 36.
		closeButton.layout(w-36, 12, w-12, 36);
		webView.layout(6, 36, w-6, h-7);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(0x5f123456);
		// A translucent rounded band from y 11 to 37 sits behind the title, whose text is centered
		// at x width/2 with baseline 29.
		canvas.drawRoundRect(new RectF(8, 11, width-8, 37), 8, 8, paint);
		paint.setTextSize(16);
		paint.setColor(0xffffffff);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(title + "结算表", width/2, 29, paint);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		layoutChildren();
	}
}

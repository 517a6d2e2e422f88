/*
 * Popup listing tasks in a scrolling TaskView, with a close button and a title band drawn directly
 * on the canvas. Callers fill it through scrollToItem and open or close it centered on screen.
 * Every child is placed at fixed offsets from the width and height given at construction.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

public class TaskListView extends ViewGroup
{
	RoomInfo data;
	int width;
	int height;
	Button closeButton = null;
	ScrollView scrollView = null;
	TaskView listContent = null;
	
	public TaskListView(Context context, RoomInfo room, int w, int h)
	{
		super(context);
		data = room;
		width = w;
		height = h;
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_green"))));
		closeButton = new Button(context);
		closeButton.setBackgroundResource(GameUtils.getResId("drawable", "bt_exit2"));
		closeButton.setOnClickListener(new TaskListCloseListener(this));
		this.addView(closeButton);
		
		scrollView = new ScrollView(context);
		listContent = new TaskView(context);
		scrollView.addView(listContent);
		this.addView(scrollView);
	}
	
	public void hidePanel()
	{
		if(isShown())
		{
			GameUtils.hideView(this, GameUtils.getScreenWidth()/2, GameUtils.getScreenHeight()/2);
		}
	}
	
	public void scrollToItem(int type)
	{
		// Refills the list for the given type at width-14, then repeats the scroll view layout and
		// scrolls to the top; with width 300 the list is 286 wide inside a 6..292 scroll view.
		listContent.populate(type, width-14, height);
		int w = width;
		int h = height;
		scrollView.layout(6, 36, w-8, h-8);
		scrollView.scrollTo(0, 0);
	}
	
	/**
	 * Animates in from the screen center only when hidden, so repeated calls are harmless.
	 */
	public void showPanel()
	{
		if (!isShown())
		{
			GameUtils.showView(this, GameUtils.getScreenWidth()/2, GameUtils.getScreenHeight()/2);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(0x5f123456);
		// The band spans y 12..38; the title is left-aligned at width/2-35, baseline 31, rather
		// than centered.
		canvas.drawRoundRect(new RectF(8, 12, width-8, 38), 8, 8, paint);
		paint.setTextSize(18);
		paint.setColor(0xffffffff);
		paint.setAntiAlias(true);
		canvas.drawText("任务列表", width/2-35, 31, paint);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int w = width;
		int h = height;
		// The close button is a 25-pixel square 11 pixels from the right edge.
		closeButton.layout(w-36, 12, w-11, 37);
		scrollView.layout(6, 36, w-8, h-8);
	}
}

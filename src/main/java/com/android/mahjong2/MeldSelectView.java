/*
 * Offers up to three three-tile choices and sends the one the player releases on to the host's
 * sendChiRequest. setTiles splits a nine-entry array into three triples, lays them out centred in
 * the current view size and shows the view. The third choice exists only when its first tile is
 * positive. onDraw draws each tile from the host's large sheet and outlines the touched choice,
 * while onTouchEvent tracks the choice under the finger in pressed and pressedSlot.
 */
package com.android.mahjong2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.android.city78.GameUtils;

public class MeldSelectView extends View 
{
	MahjongTable host=null;
	Rect firstRect=new Rect();
	Rect secondRect=new Rect();
	Rect thirdRect=new Rect();
	byte []firstTiles=new byte[3];
	byte []secondTiles=new byte[3];
	byte []thirdTiles=new byte[3];
	boolean pressed=false;
	/**
	 * Holds 1, 2 or 3 for the first, second or third choice, and is meaningful only while pressed
	 * is true.
	 */
	int pressedSlot=0;
	Point position=new Point();
	
	public MeldSelectView(Context context, MahjongTable gameHost) 
	{
		super(context);
		
		host=gameHost;
		setBackgroundDrawable((GradientDrawable)GameUtils.getContext().getResources().getDrawable(GameUtils.getResId("drawable", "sparrow_info")));
	}
	
	public void refresh()
	{
		if(isShown())
			GameUtils.hideView(this,position.x,position.y);
	}
	
	public void setPosition(int x,int y)
	{
		position.set(x, y);
	}
	
	/**
	 * Needs at least nine entries and a laid-out view, since positions come from getWidth and
	 * getHeight at the time of the call.
	 */
	public void setTiles(byte []tiles)
	{
		firstTiles[0]=tiles[0]; firstTiles[1]=tiles[1]; firstTiles[2]=tiles[2];
		secondTiles[0]=tiles[3]; secondTiles[1]=tiles[4]; secondTiles[2]=tiles[5];
		thirdTiles[0]=tiles[6]; thirdTiles[1]=tiles[7]; thirdTiles[2]=tiles[8];
		
		int width=getWidth();
		int height=getHeight();
		
		int tileWidth=host.outSheets[0].getFrameWidth();
		int tileHeight=host.outSheets[0].getFrameHeight();
		
		// Cleared first so a third choice from an earlier call cannot stay hit-testable; an empty
		// Rect never contains a point.
		thirdRect.set(0,0,0,0);
		
		// the third choice is present only when its first tile is set
		int cols=3;
		int spacing=5;
		if(thirdTiles[0]<=0)
		{
			cols=2;
			spacing=20;
		}
		// With two choices in a 300 px wide view and 20 px tiles, x is (300-20-120)/2-2 = 78. The
		// first choice then spans 78 to 138 and the second 158 to 218.
		int x=(width-spacing-cols*3*tileWidth)/2-2;
		int y=(height-tileHeight)/2;
		firstRect.set(x,y,x+tileWidth*3,y+tileHeight);
		
		x+=tileWidth*3+spacing;
		secondRect.set(x,y,x+tileWidth*3,y+tileHeight);
		
		x+=tileWidth*3+spacing;
		if(thirdTiles[0]>0)
			thirdRect.set(x,y,x+tileWidth*3,y+tileHeight);
		
		GameUtils.showView(this,position.x,position.y);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		int tileWidth=host.outSheets[0].getFrameWidth();
		int tileHeight=host.outSheets[0].getFrameHeight();
		
		int x=firstRect.left; int y=firstRect.top;
		// The toSpriteIndex result minus one is the frame index. Each tile comes from the large
		// sheet but is drawn at the small sheet's frame size.
		int tileIndex=host.toSpriteIndex(firstTiles[0])-1;
		host.bigOutSheets[0].drawScaledFrame(canvas,0,tileIndex,x,y,tileWidth,tileHeight);
		x+=tileWidth;
		tileIndex=host.toSpriteIndex(firstTiles[1])-1;
		host.bigOutSheets[0].drawScaledFrame(canvas,0,tileIndex,x,y,tileWidth,tileHeight);
		x+=tileWidth;
		tileIndex=host.toSpriteIndex(firstTiles[2])-1;
		host.bigOutSheets[0].drawScaledFrame(canvas,0,tileIndex,x,y,tileWidth,tileHeight);
		
		x=secondRect.left; y=secondRect.top;
		tileIndex=host.toSpriteIndex(secondTiles[0])-1;
		host.bigOutSheets[0].drawScaledFrame(canvas,0,tileIndex,x,y,tileWidth,tileHeight);
		x+=tileWidth;
		tileIndex=host.toSpriteIndex(secondTiles[1])-1;
		host.bigOutSheets[0].drawScaledFrame(canvas,0,tileIndex,x,y,tileWidth,tileHeight);
		x+=tileWidth;
		tileIndex=host.toSpriteIndex(secondTiles[2])-1;
		host.bigOutSheets[0].drawScaledFrame(canvas,0,tileIndex,x,y,tileWidth,tileHeight);

		if(thirdTiles[0]>0)
		{
			x=thirdRect.left; y=thirdRect.top;
			tileIndex=host.toSpriteIndex(thirdTiles[0])-1;
			host.bigOutSheets[0].drawScaledFrame(canvas,0,tileIndex,x,y,tileWidth,tileHeight);
			x+=tileWidth;
			tileIndex=host.toSpriteIndex(thirdTiles[1])-1;
			host.bigOutSheets[0].drawScaledFrame(canvas,0,tileIndex,x,y,tileWidth,tileHeight);
			x+=tileWidth;
			tileIndex=host.toSpriteIndex(thirdTiles[2])-1;
			host.bigOutSheets[0].drawScaledFrame(canvas,0,tileIndex,x,y,tileWidth,tileHeight);
		}
		
		if(pressed)
		{
			Paint paint=new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(0xEFDF8040);
			
			int space=6;
			// The outline pad is 6 px with two choices and 3 px with three, where the gap between
			// choices is only 5 px.
			if(thirdTiles[0]>0) space=3;
			RectF rf=new RectF(firstRect.left-space,firstRect.top-space,firstRect.right+space,firstRect.bottom+space);
			
			// Slot 1 needs no branch because the rectangle starts as the first choice.
			if(pressedSlot==2)
				rf.set(secondRect.left-space,secondRect.top-space,secondRect.right+space,secondRect.bottom+space);
			else if(pressedSlot==3)
				rf.set(thirdRect.left-space,thirdRect.top-space,thirdRect.right+space,thirdRect.bottom+space);
			
			canvas.drawRoundRect(rf, 4, 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		int action=event.getAction();
		int x=(int)event.getX();
		int y=(int)event.getY();
		
		switch(action)
		{
		case MotionEvent.ACTION_DOWN:
			// Down, move and up repeat the same hit test, checking the choices in order. The first
			// containing rectangle sets the slot.
			pressed=false;
			if(firstRect.contains(x,y))
			{
				pressed=true;
				pressedSlot=1;
			}
			else if(secondRect.contains(x,y))
			{
				pressed=true;
				pressedSlot=2;
			}
			else if(thirdRect.contains(x, y))
			{
				pressed=true;
				pressedSlot=3;
			}
			// Returning false for a down outside every choice means Android sends no further
			// events of that gesture to this view.
			return pressed;
		case MotionEvent.ACTION_MOVE:
			pressed=false;
			if(firstRect.contains(x,y))
			{
				pressed=true;
				pressedSlot=1;
			}
			else if(secondRect.contains(x,y))
			{
				pressed=true;
				pressedSlot=2;
			}
			else if(thirdRect.contains(x, y))
			{
				pressed=true;
				pressedSlot=3;
			}
			return pressed;
		case MotionEvent.ACTION_UP:
			pressed=false;
			if(firstRect.contains(x,y))
			{
				pressed=true;
				pressedSlot=1;
			}
			else if(secondRect.contains(x,y))
			{
				pressed=true;
				pressedSlot=2;
			}
			else if(thirdRect.contains(x, y))
			{
				pressed=true;
				pressedSlot=3;
			}
			
			if(pressed)
			{
				// The triple handed over is this view's own array, filled by setTiles.
				if(pressedSlot==1)
					host.sendChiRequest(firstTiles);
				else if(pressedSlot==2)
					host.sendChiRequest(secondTiles);
				else if(pressedSlot==3)
					host.sendChiRequest(thirdTiles);
				pressed=false;
				return true;
			}
			// A release outside every choice, and any other action such as cancel, returns false
			// without sending anything.
			break;
		}			
		return false;
	}
}

/*
 * Shows two or three candidate groups of three tiles side by side and lets the user pick one by
 * touch. setTiles copies nine tile codes into three groups, lays out their rectangles from the
 * view's current size and shows the view. The third group counts only when its first code is above
 * zero. Touch-down and move highlight the group under the finger, and release over a group passes
 * that group's array to table.sendChi.
 */
package com.android.mahjong4;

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
import com.android.city78.SpriteSheet;

public class TileInfoView extends View {
	MahjongTable table=null;
	/**
	 * These rectangles are both the draw positions and the hit areas; thirdRect stays empty when
	 * there are only two groups.
	 */
	Rect firstRect=new Rect();
	Rect secondRect=new Rect();
	Rect thirdRect=new Rect();
	/**
	 * Each array holds one group's three tile codes.
	 */
	byte[] firstTiles=new byte[3];
	byte[] secondTiles=new byte[3];
	byte[] thirdTiles=new byte[3];
	
	boolean pressed=false;
	/**
	 * selectedSlot runs from 1 to 3 and is read only while pressed is true.
	 */
	int selectedSlot=0;
	Point position=new Point();
	public TileInfoView(Context p_context,MahjongTable p_table) {
		super(p_context);
		table=p_table;
		
		GradientDrawable gd =(GradientDrawable)GameUtils.getContext().getResources().getDrawable(GameUtils.getResId("drawable","sparrow_info"));
		setBackgroundDrawable(gd);
	}
	public void updatePosition(){
		if (isShown()){
			// Hides the view at the position last given to setPosition, so setPosition should come
			// before showing or hiding.
			GameUtils.hideView(this,position.x,position.y);
		}
	}
	public void setPosition(int x,int y){
		position.set(x,y);
	}
	/**
	 * tiles must hold at least nine entries, and indices 0 to 8 fill the three groups in order.
	 */
	public void setTiles(byte[] tiles){
		firstTiles[0]=tiles[0];
		firstTiles[1]=tiles[1];
		firstTiles[2]=tiles[2];
		secondTiles[0]=tiles[3];
		secondTiles[1]=tiles[4];
		secondTiles[2]=tiles[5];
		thirdTiles[0]=tiles[6];
		thirdTiles[1]=tiles[7];
		thirdTiles[2]=tiles[8];
		// The layout uses the current size, so it is only meaningful once the view has been
		// measured.
		int selfWidth=getWidth();
		int selfHeight=getHeight();
		int tileWidth=table.smallDiscardSheets[0].getCellWidth();
		int tileHeight=table.smallDiscardSheets[0].getCellHeight();

		// The third rectangle is cleared first so that a layout left over from an earlier
		// three-group call cannot catch touches.
		thirdRect.set(0,0,0,0);
		int tilesInRow,intervalX;
		if (thirdTiles[0]>0) {
			tilesInRow=3;
			intervalX=5;
		}else {
			tilesInRow=2;
			intervalX=20;
		}
		// For example, with a width of 300 and a tile width of 20, three groups give
		// (300-180-5)/2-2=55 and two groups give (300-120-20)/2-2=78.
		int startX=(selfWidth-tileWidth*tilesInRow*3-intervalX)/2-2;
		int startY=(selfHeight-tileHeight)/2;
		firstRect.set(startX,startY,startX+tileWidth*3,startY+tileHeight);
		// Each following group starts after three tiles plus the gap.
		startX+=tileWidth*3+intervalX;
		secondRect.set(startX,startY,startX+tileWidth*3,startY+tileHeight);
		startX+=tileWidth*3+intervalX;
		if (thirdTiles[0]>0)
		{
			thirdRect.set(startX,startY,startX+tileWidth*3,startY+tileHeight);
		}
		// The view is shown at the stored position, which setPosition must already have set.
		GameUtils.showView(this,position.x,position.y);
	}
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		int tileWidth=table.smallDiscardSheets[0].getCellWidth();
		int tileHeight=table.smallDiscardSheets[0].getCellHeight();
		// As in the discard view, the big sheet's artwork is drawn at the small sheet's cell size.
		SpriteSheet tilesSheet=table.bigDiscardSheets[0];
		int x,y,cellIndex;

		//draw first group
		x=firstRect.left;
		y=firstRect.top;
		cellIndex=table.tileToSpriteIndex(firstTiles[0])-1;
		tilesSheet.drawScaled(canvas,0,cellIndex,x,y,tileWidth,tileHeight);
		cellIndex=table.tileToSpriteIndex(firstTiles[1])-1;
		tilesSheet.drawScaled(canvas,0,cellIndex,x+tileWidth,y,tileWidth,tileHeight);
		cellIndex=table.tileToSpriteIndex(firstTiles[2])-1;
		tilesSheet.drawScaled(canvas,0,cellIndex,x+tileWidth*2,y,tileWidth,tileHeight);
		// draw second group
		x=secondRect.left;
		y=secondRect.top;
		cellIndex=table.tileToSpriteIndex(secondTiles[0])-1;
		tilesSheet.drawScaled(canvas,0,cellIndex,x,y,tileWidth,tileHeight);
		cellIndex=table.tileToSpriteIndex(secondTiles[1])-1;
		tilesSheet.drawScaled(canvas,0,cellIndex,x+tileWidth,y,tileWidth,tileHeight);
		cellIndex=table.tileToSpriteIndex(secondTiles[2])-1;
		tilesSheet.drawScaled(canvas,0,cellIndex,x+tileWidth*2,y,tileWidth,tileHeight);
		// draw third group
		if (thirdTiles[0]>0)
		{
			x=thirdRect.left;
			y=thirdRect.top;
			cellIndex=table.tileToSpriteIndex(thirdTiles[0])-1;
			tilesSheet.drawScaled(canvas,0,cellIndex,x,y,tileWidth,tileHeight);
			cellIndex=table.tileToSpriteIndex(thirdTiles[1])-1;
			tilesSheet.drawScaled(canvas,0,cellIndex,x+tileWidth,y,tileWidth,tileHeight);
			cellIndex=table.tileToSpriteIndex(thirdTiles[2])-1;
			tilesSheet.drawScaled(canvas,0,cellIndex,x+tileWidth*2,y,tileWidth,tileHeight);
		}
		
		//draw selected frame
		if (pressed)
		{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(0xefdf8040);

			int space;
			// The highlight margin is 3 with three groups and 6 with two, where the gap between
			// groups is wider.
			if (thirdTiles[0]>0)
			{
				space=3;
			}else {
				space=6;
			}
			RectF rect=new RectF(firstRect.left-space,firstRect.top-space,firstRect.right+space,firstRect.bottom+space);
			// The highlight starts on the first group, which covers slot 1, and moves only for
			// slots 2 and 3.
			if (selectedSlot==2)
			{
				rect.set(secondRect.left-space,secondRect.top-space,secondRect.right+space,secondRect.bottom+space);
			}else if (selectedSlot==3)
			{
				rect.set(thirdRect.left-space,thirdRect.top-space,thirdRect.right+space,thirdRect.bottom+space);
			}
			canvas.drawRoundRect(rect, 4, 4, paint);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false on touch-down when no group is hit means Android delivers none of the
		// rest of that gesture to this view.
		int action = event.getAction();
		int x=(int)event.getX();
		int y=(int)event.getY();
		boolean done=false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pressed=false;
			if (firstRect.contains(x, y))
			{
				pressed=true;
				selectedSlot=1;
			}else if (secondRect.contains(x, y))
			{
				pressed=true;
				selectedSlot=2;
			}
			else if (thirdRect.contains(x, y))
			{
				pressed=true;
				selectedSlot=3;
			}
			done=pressed;
			break;
		case MotionEvent.ACTION_MOVE:
			pressed=false;
			if (firstRect.contains(x, y))
			{
				pressed=true;
				selectedSlot=1;
			}else if (secondRect.contains(x, y))
			{
				pressed=true;
				selectedSlot=2;
			}
			else if (thirdRect.contains(x, y))
			{
				pressed=true;
				selectedSlot=3;
			}
			done=pressed;
			break;
		case MotionEvent.ACTION_UP:
			// Releasing the touch outside every group sends nothing and clears the highlight.
			pressed=false;
			if (firstRect.contains(x, y))
			{
				pressed=true;
				selectedSlot=1;
			}else if (secondRect.contains(x, y))
			{
				pressed=true;
				selectedSlot=2;
			}
			else if (thirdRect.contains(x, y))
			{
				pressed=true;
				selectedSlot=3;
			}
			if (pressed)
			{
				if (selectedSlot==1)
				{
					table.sendChi(firstTiles);
				}
				else if (selectedSlot==2)
				{
					table.sendChi(secondTiles);
				}
				else if (selectedSlot==3)
				{
					table.sendChi(thirdTiles);
				}
				// pressed is cleared after the chi is sent so that the highlight does not stay on
				// the chosen group.
				pressed=false;
				done=true;
			}
			break;
		}
		return done;
	}
	
}

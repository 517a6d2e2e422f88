/*
 * Lets the player pick one of up to three three-tile groups and hands the chosen group to
 * MahjongTable.declareChi. setTiles splits nine tile bytes into the groups, places a hit rectangle
 * for each from the current view size and shows the view. onTouchEvent tracks which rectangle is
 * under the finger in pressed and selectedPart, and on release calls declareChi with that group.
 * onDraw paints the groups at their rectangles and outlines the selected one while pressed. A
 * third group exists only when its first tile is positive.
 */
package com.android.mahjong5;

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

public class TileHandView extends View {

	MahjongTable game = null;

	Rect mainRect = new Rect();
	Rect sideRect = new Rect();
	Rect extraRect = new Rect();
	byte[] firstTiles = new byte[3];
	byte[] secondTiles = new byte[3];
	byte[] thirdTiles = new byte[3];
	
	boolean pressed = false;
	/**
	 * 1, 2 or 3 for the main, side or extra group; onDraw reads it to place the outline.
	 */
	int selectedPart  = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
    	int x = (int)event.getX();
    	int y = (int)event.getY();
    	
		switch (action) {
		// Returning false on a press outside every group means Android sends no further events of
		// that gesture to this view.
		case MotionEvent.ACTION_DOWN:
			pressed = false;
			if (mainRect.contains(x, y))
			{
				pressed = true;
				selectedPart = 1;
				return true;
			}
			else if (sideRect.contains(x, y))
			{
				pressed = true;
				selectedPart = 2;
				return true;
			}
			else if (extraRect.contains(x, y))
			{
				pressed = true;
				selectedPart = 3;
				return true;
			}
			break;
		// The release recomputes the group from where the finger lifts, so sliding off all groups
		// before lifting declares nothing.
		case MotionEvent.ACTION_UP:
			pressed = false;
			if (mainRect.contains(x, y))
			{
				pressed = true;
				selectedPart = 1;
			}
			else if (sideRect.contains(x, y))
			{
				pressed = true;
				selectedPart = 2;
			}
			else if (extraRect.contains(x, y))
			{
				pressed = true;
				selectedPart = 3;
			}
			
			if (pressed) {
				if (selectedPart == 1)
					game.declareChi(firstTiles);
				else if (selectedPart == 2)
					game.declareChi(secondTiles);
				else if (selectedPart == 3)
					game.declareChi(thirdTiles);
				pressed = false;
				return true;
			}
			break;
			
		// Dragging moves the highlight to whichever group is under the finger and clears it
		// elsewhere.
		case MotionEvent.ACTION_MOVE: 
			
			pressed = false;
			if (mainRect.contains(x, y))
			{
				pressed = true;
				selectedPart = 1;
				return true;
			}
			else if (sideRect.contains(x, y))
			{
				pressed = true;
				selectedPart = 2;
				return true;
			}
			else if (extraRect.contains(x, y))
			{
				pressed = true;
				selectedPart = 3;
				return true;
			}
			pressed = false;
			
            break;
		}
		return false;
	}
	
	/**
	 * Pivot point for the show and hide animations, set through setAnchor.
	 */
	Point offset = new Point ();
	
	public TileHandView(Context context, MahjongTable g) {
        super(context);
        
        this.game = g;
        
    	this.setBackgroundDrawable((GradientDrawable)GameUtils.getContext().getResources().getDrawable(GameUtils.getResId("drawable", "sparrow_info")));
    }
	
	/**
	 * Hides the view if it is visible, using the point set by setAnchor for the animation.
	 */
	public void dismiss () {
		if (this.isShown())
		    GameUtils.hideView(this,offset.x,offset.y);
	}
	
    public void setAnchor (int x, int y) 
    {
    	this.offset.set(x, y);
    }

    /**
     * tiles needs at least nine entries, and getWidth and getHeight must already hold the laid-out
     * size, since the rectangles are placed from them.
     */
    public void setTiles( byte[] tiles )
	{
		firstTiles[0]= tiles[0];
		firstTiles[1]= tiles[1];
		firstTiles[2]= tiles[2];

		secondTiles[0]= tiles[3];
		secondTiles[1]= tiles[4];
		secondTiles[2]= tiles[5];
		
		thirdTiles[0] = tiles[6];
		thirdTiles[1] = tiles[7];
		thirdTiles[2] = tiles[8];
		
		int w = getWidth();
		int h = getHeight();
		int oswidth = game.outTileSheets[0].getFrameWidth();
		int osheight = game.outTileSheets[0].getFrameHeight();
		// Example with 30-pixel tiles and two groups in a 300-wide view: groupsWidth is 180 and
		// margin is 20, so x0 = (300 - 180 - 20) / 2 - 2 = 48, main spans 48 to 138 and side spans
		// 158 to 248.
		int groupsWidth = (thirdTiles[0] > 0 ? 3 : 2) * 3 * oswidth;
		
		// Cleared first so that, without a third group, extraRect stays empty and contains never
		// matches a touch.
		extraRect.set(0, 0, 0, 0);
		// Three groups get a 5-pixel gap instead of 20 so the wider row fits.
		int margin = thirdTiles[0] > 0 ? 5 : 20;
		
		int x0 = (w - groupsWidth - margin) / 2 -2;
		int y0 = (h - osheight) / 2;
		
		mainRect.set(x0,y0,x0+3*oswidth,y0+osheight);
		x0+= 3*oswidth + margin;
		
		sideRect.set(x0,y0,x0+3*oswidth,y0+osheight);
		x0+= 3*oswidth + margin;
		
		if (thirdTiles[0] > 0)
			extraRect.set(x0,y0,x0+3*oswidth,y0+osheight);
		
		GameUtils.showView(this, offset.x, offset.y);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int w = game.outTileSheets[0].getFrameWidth();
		int h = game.outTileSheets[0].getFrameHeight();
		
	    int x0 = mainRect.left;
	    int y0 = mainRect.top;
	    // Each tile's frame comes from tileFrame and is drawn at index t - 1, three in a row from
	    // the rectangle's top-left corner.
	    byte t = game.tileFrame(firstTiles[0]);
	    game.bigOutSheets[0].drawFrame(canvas,0,t - 1, x0, y0, w,h);
	    x0 += w;
	    t = game.tileFrame(firstTiles[1]);
	    game.bigOutSheets[0].drawFrame(canvas,0,t - 1, x0, y0, w,h);
	    x0 += w;
	    t = game.tileFrame(firstTiles[2]);
	    game.bigOutSheets[0].drawFrame(canvas,0,t - 1, x0, y0, w,h);
	    
	    x0 = sideRect.left;
	    y0 = sideRect.top;
	    t = game.tileFrame(secondTiles[0]);
	    game.bigOutSheets[0].drawFrame(canvas,0,t - 1, x0, y0, w,h);
	    x0 += w;
	    t = game.tileFrame(secondTiles[1]);
	    game.bigOutSheets[0].drawFrame(canvas,0,t - 1, x0, y0, w,h);
	    x0 += w;
	    t = game.tileFrame(secondTiles[2]);
	    game.bigOutSheets[0].drawFrame(canvas,0,t - 1, x0, y0, w,h);
	    
	    if (thirdTiles[0] > 0) {
	    	x0 = extraRect.left;
	    	y0 = extraRect.top;
	    	t = game.tileFrame(thirdTiles[0]);
	    	game.bigOutSheets[0].drawFrame(canvas,0,t - 1, x0, y0, w,h);
	    	x0 += w;
	    	t = game.tileFrame(thirdTiles[1]);
	    	game.bigOutSheets[0].drawFrame(canvas,0,t - 1, x0, y0, w,h);
	    	x0 += w;
	    	t = game.tileFrame(thirdTiles[2]);
	    	game.bigOutSheets[0].drawFrame(canvas,0,t - 1, x0, y0, w,h);	    	
	    }
	    
	    if (pressed) {
	    	Paint p = new Paint();
	    	p.setAntiAlias(true);
	    	p.setStyle(Paint.Style.STROKE);
	    	p.setStrokeWidth(4);
	    	p.setColor(0xEFDF8040);
	    	int distance = 6;
	    	// The outline sits 6 pixels out, or 3 with three groups, whose gaps are only 5 pixels.
	    	if (thirdTiles[0] > 0) 
	    		distance = 3;
	    	
	    	RectF r = new RectF (mainRect.left - distance,mainRect.top - distance,mainRect.right + distance, mainRect.bottom + distance);
	    	if (this.selectedPart == 2)
	    		r.set(sideRect.left - distance,sideRect.top - distance,sideRect.right + distance, sideRect.bottom + distance);
	    	else if (this.selectedPart == 3)
	    		r.set(extraRect.left - distance,extraRect.top - distance,extraRect.right + distance, extraRect.bottom + distance);
	    	
	    	canvas.drawRoundRect(r, 4, 4, p);
	    }
	}

}

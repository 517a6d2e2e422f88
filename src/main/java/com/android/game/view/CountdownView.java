/*
 * Shows up to three three-tile groups side by side and lets the player pick one by touch. The
 * picked group's bytes are passed to listener.sendChi. setTiles copies nine tile bytes, lays the
 * groups out centred in the view's current size using the frame size of listener.outSprites[0],
 * and then shows the view. onDraw paints every tile from bigOutSprites[0] and outlines the group
 * under the finger. A right group exists only when its first byte is positive; otherwise rightRect
 * stays empty and can never be hit.
 */
package com.android.game.view;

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

public class CountdownView extends View {

	MahjongTable listener=null;
	Rect leftRect;
	Rect middleRect;
	Rect rightRect;
	byte[] leftTiles;
	byte[] middleTiles;
	byte[] rightTiles;
	boolean pressed;
	/**
	 * 1 means the left group, 2 the middle and 3 the right; it is only read while pressed is true.
	 */
	int selected;
	Point touchPoint;

	public CountdownView(Context context,MahjongTable listener) {
		super(context);
		leftRect=new Rect();
		middleRect=new Rect();
		rightRect=new Rect();
		leftTiles=new byte[3];
		middleTiles=new byte[3];
		rightTiles=new byte[3];
		this.pressed=false;
		this.selected=0;
		touchPoint=new Point();

		this.listener=listener;

		setBackgroundDrawable((GradientDrawable)GameUtils.getContext().getResources().getDrawable(GameUtils.getResId("drawable","sparrow_info")));
	}
	
	/**
	 * Hides the view through GameUtils with the stored touchPoint, and does nothing when the view
	 * is not on screen.
	 */
	public void refreshIfShown() {
		if(isShown()) {
			GameUtils.hideView(this,touchPoint.x,touchPoint.y);
		}
	}

	public void setTouchPoint(int x,int y) {
		touchPoint.set(x,y);
	}

	/**
	 * tiles needs at least nine entries: 0-2 go to the left group, 3-5 to the middle and 6-8 to
	 * the right. The layout reads getWidth and getHeight, so the view must already have a size
	 * when this runs.
	 */
	public void setTiles(byte tiles[]) {
		leftTiles[0]=tiles[0];
		leftTiles[1]=tiles[1];
		leftTiles[2]=tiles[2];
		middleTiles[0]=tiles[3];
		middleTiles[1]=tiles[4];
		middleTiles[2]=tiles[5];
		rightTiles[0]=tiles[6];
		rightTiles[1]=tiles[7];
		rightTiles[2]=tiles[8];

		int sw=getWidth();
		int sh=getHeight();
		int w=listener.outSprites[0].getFrameWidth();
		int h=listener.outSprites[0].getFrameHeight();
		int bx=0;

		// Cleared first so that a two-group call after a three-group call leaves no stale hit area
		// on the right.
		rightRect.set(0,0,0,0);
		// three groups are spaced 5 apart, two groups 20 apart
		int c=rightTiles[0]>0?3:2;
		bx=5;
		if(rightTiles[0]<=0) {
			bx=20;
		}
		// w*c*3 is the total tile width. For example, with sw=300 and w=20, three groups give
		// (300-180-5)/2=57 and then 55; two groups give (300-120-20)/2=80 and then 78.
		bx=(sw-w*c*3-bx)/2;
		bx-=2;
		int by=(sh-h)/2;
		leftRect.set(bx,by,bx+w*3,by+h);
		bx+=w*3;
		bx+=5;
		// The gap after each group is 5 px, or 20 px when there are only two groups.
		if(rightTiles[0]<=0) {
			bx+=15;
		}
		middleRect.set(bx,by,bx+w*3,by+h);
		bx+=w*3;
		bx+=5;
		if(rightTiles[0]<=0) {
			bx+=15;
		}
		if(rightTiles[0]>0) {
			rightRect.set(bx,by,bx+w*3,by+h);
		}
		
		// Shown only after the rectangles are set, so the first draw uses the new layout.
		GameUtils.showView(this,touchPoint.x,touchPoint.y);
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w=listener.outSprites[0].getFrameWidth();
		int h=listener.outSprites[0].getFrameHeight();
		int bx=leftRect.left;
		int by=leftRect.top;

		int index;

		// tileIndex minus one is used as the frame index. Tiles from the big sheet are drawn at
		// the outSprites frame size w by h.
		index=listener.tileIndex(leftTiles[0])-1;
		listener.bigOutSprites[0].drawFrameScaled(canvas,0,index,bx,by,w,h);
		bx+=w;

		index=listener.tileIndex(leftTiles[1])-1;
		listener.bigOutSprites[0].drawFrameScaled(canvas,0,index,bx,by,w,h);
		bx+=w;

		index=listener.tileIndex(leftTiles[2])-1;
		listener.bigOutSprites[0].drawFrameScaled(canvas,0,index,bx,by,w,h);

		bx=middleRect.left;
		by=middleRect.top;

		index=listener.tileIndex(middleTiles[0])-1;
		listener.bigOutSprites[0].drawFrameScaled(canvas,0,index,bx,by,w,h);
		bx+=w;

		index=listener.tileIndex(middleTiles[1])-1;
		listener.bigOutSprites[0].drawFrameScaled(canvas,0,index,bx,by,w,h);
		bx+=w;

		index=listener.tileIndex(middleTiles[2])-1;
		listener.bigOutSprites[0].drawFrameScaled(canvas,0,index,bx,by,w,h);

		if(rightTiles[0]>0) {
			bx=rightRect.left;
			by=rightRect.top;

			index=listener.tileIndex(rightTiles[0])-1;
			listener.bigOutSprites[0].drawFrameScaled(canvas,0,index,bx,by,w,h);
			bx+=w;

			index=listener.tileIndex(rightTiles[1])-1;
			listener.bigOutSprites[0].drawFrameScaled(canvas,0,index,bx,by,w,h);
			bx+=w;

			index=listener.tileIndex(rightTiles[2])-1;
			listener.bigOutSprites[0].drawFrameScaled(canvas,0,index,bx,by,w,h);
		}

		// The outline sits 6 px outside the group when there are two groups and 3 px when there
		// are three, where the gaps are narrower.
		if(pressed) {
			int offset=6;
			if(rightTiles[0]>0) {
				offset=3;
			}

			Paint paint=new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(0xefdf8040);

			// Starts on the left group; a selected value of 2 or 3 moves it to the middle or right
			// group.
			RectF rectf=new RectF(leftRect.left-offset,leftRect.top-offset,leftRect.right+offset,leftRect.bottom+offset);
			if(selected==2) {
				rectf.set(middleRect.left-offset,middleRect.top-offset,middleRect.right+offset,middleRect.bottom+offset);
			}
			else if(selected==3) {
				rectf.set(rightRect.left-offset,rightRect.top-offset,rightRect.right+offset,rightRect.bottom+offset);
			}
			canvas.drawRoundRect(rectf,4,4,paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action=event.getAction();
		int x=(int)event.getX();
		int y=(int)event.getY();
		// DOWN and MOVE return true only while the finger is over a group. Returning false on DOWN
		// means Android sends no more events of that gesture to this view.
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			pressed=false;
			if(leftRect.contains(x,y)) {
				pressed=true;
				selected=1;
				return(true);
			}
			else if(middleRect.contains(x,y)) {
				pressed=true;
				selected=2;
				return(true);
			}
			else if(rightRect.contains(x,y)) {
				pressed=true;
				selected=3;
				return(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			pressed=false;
			if(leftRect.contains(x,y)) {
				pressed=true;
				selected=1;
				return(true);
			}
			else if(middleRect.contains(x,y)) {
				pressed=true;
				selected=2;
				return(true);
			}
			else if(rightRect.contains(x,y)) {
				pressed=true;
				selected=3;
				return(true);
			}
			break;
		// The group is taken from where the finger is released, not where it was pressed.
		// Releasing outside every group sends nothing.
		case MotionEvent.ACTION_UP:
			pressed=false;
			if(leftRect.contains(x,y)) {
				pressed=true;
				selected=1;
			}
			else if(middleRect.contains(x,y)) {
				pressed=true;
				selected=2;
			}
			else if(rightRect.contains(x,y)) {
				pressed=true;
				selected=3;
			}
			if(pressed) {
				if(selected==1) {
					listener.sendChi(leftTiles);
				}
				else if(selected==2) {
					listener.sendChi(middleTiles);
				}
				else if(selected==3) {
					listener.sendChi(rightTiles);
				}
				pressed=false;
				return(true);
			}
			break;
		}
		return(false);
	}
}

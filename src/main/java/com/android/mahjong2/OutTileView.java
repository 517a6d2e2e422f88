/*
 * Pops up a single tile in a bubble. setTile records the host sheet index and frame and shows the
 * view. onDraw centres that frame, taken from the host's large sheet but drawn at the small
 * sheet's frame size, then stretches the bubble image over the whole view. refresh hides the view
 * when it is visible.
 */
package com.android.mahjong2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

public class OutTileView extends View 
{
	int tileIndex;
	int tileFace;
	SpriteSheet bubble;
	Point position=new Point();
	MahjongTable host;
	
	public OutTileView(Context context,MahjongTable gameHost) 
	{
		super(context);
		
		host=gameHost;
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "sparrow_out"))));
		bubble=new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "paopao")),1,1);
	}
	
	public void refresh()
	{
		if(isShown())
			GameUtils.hideView(this,20,20);
	}
	
	public void setPosition(int x,int y)
	{
		position.set(x, y);
	}
	
	public void setTile(int index,int face)
	{
		tileIndex=index;
		tileFace=face;
		GameUtils.showView(this,20,20);
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		int width=getWidth();
		int height=getHeight();
		// tileIndex selects from both sheet arrays, so it must be valid in outSheets and
		// bigOutSheets alike.
		int tileWidth=host.outSheets[tileIndex].getFrameWidth();
		int tileHeight=host.outSheets[tileIndex].getFrameHeight();
		int x=(width-tileWidth)/2;
		int y=(height-tileHeight)/2;
		host.bigOutSheets[tileIndex].drawScaledFrame(canvas,0,tileFace,x,y,tileWidth,tileHeight);
		
		bubble.drawScaledFrame(canvas,0,0,0,0,width,height);
	}
}

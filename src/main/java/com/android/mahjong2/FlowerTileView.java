/*
 * Pops up one enlarged tile inside a bubble. setTile stores which host tile sheet and frame to
 * show and reveals the view. onDraw draws that frame from the host's large sheet at 1.2 times the
 * small sheet's frame size, centred, then stretches the bubble image over it. refresh hides the
 * view when it is visible.
 */
package com.android.mahjong2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

public class FlowerTileView extends View 
{
	int tileIndex;
	int tileFace;
	SpriteSheet bubble;
	Point position=new Point();
	MahjongTable host;
	
	public FlowerTileView(Context context,MahjongTable gameHost) 
	{
		super(context);
		
		host=gameHost;
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "sparrow_buhua"))));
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
		// A 40x56 frame becomes 48x67, since 56*1.2 truncates to 67. In a 100x100 view that tile
		// is centred at (26,16).
		int tileWidth=(int)(host.outSheets[tileIndex].getFrameWidth()*1.2);
		int tileHeight=(int)(host.outSheets[tileIndex].getFrameHeight()*1.2);
		int x=(width-tileWidth)/2;
		int y=(height-tileHeight)/2;
		host.bigOutSheets[tileIndex].drawScaledFrame(canvas,0,tileFace,x,y,tileWidth,tileHeight);
		
		bubble.drawScaledFrame(canvas,0,0,0,0,width,height);
	}
}

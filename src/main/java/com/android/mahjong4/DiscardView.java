/*
 * Shows one discarded tile centred in the view, with a bubble image drawn over the whole view. The
 * tile's image comes from the table's big discard sheet but is drawn at the small sheet's cell
 * size. setTile stores the style and tile indices and shows the view, so it should be called
 * before the first draw. updatePosition hides the view again.
 */
package com.android.mahjong4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

public class DiscardView extends View
{
	MahjongTable table=null;
	int styleIndex;
	int tileIndex;
	Point position=new Point();
	SpriteSheet bubbleImage;
	public DiscardView(Context p_context,MahjongTable p_table) {
		super(p_context);
		table=p_table;
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable","sparrow_out"))));
		bubbleImage=new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable","paopao")),1,1);
	}
	/**
	 * Hides the view through GameUtils only while it is on screen, so calling it when the view is
	 * already hidden does nothing.
	 */
	public void updatePosition(){
		if (isShown()){
			GameUtils.hideView(this,20,20);
		}
	}
	public void setPosition(int x,int y){
		position.set(x,y);
	}
	/**
	 * styleIndex picks the sheet pair and tileIndex picks the cell within it, and both are read on
	 * every later onDraw.
	 */
	public void setTile(int p_styleIndex,int p_tileIndex)
	{
		styleIndex=p_styleIndex;
		tileIndex=p_tileIndex;
		GameUtils.showView(this,20,20);
	}
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		// draw tile
		int viewWidth=getWidth();
		int viewHeight=getHeight();
		// The size comes from the small sheet while the image comes from the big sheet, so the big
		// artwork is scaled down to the small tile's size.
		int tileWidth=table.smallDiscardSheets[styleIndex].getCellWidth();
		int tileHeight=table.smallDiscardSheets[styleIndex].getCellHeight();
		SpriteSheet tilesSheet=table.bigDiscardSheets[styleIndex];
		// For example, a 60 by 80 view with a 30 by 40 tile gives x=15 and y=20.
		int x=(viewWidth-tileWidth)/2;
		int y=(viewHeight-tileHeight)/2;
		// The tile is drawn before the bubble, so the bubble is painted on top of it.
		tilesSheet.drawScaled(canvas,0,tileIndex,x,y,tileWidth,tileHeight);
		//draw bubble
		bubbleImage.drawScaled(canvas,0,0,0,0,viewWidth,viewHeight);
	}
}

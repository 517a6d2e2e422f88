/*
 * Shows one tile inside a bubble overlay. showTile stores which sheet (index) and frame to use,
 * then shows the view through GameUtils. onDraw centres the tile, drawn from board.bigOutSheets at
 * the matching board.outSheets frame size, and then stretches the bubble image over the whole view
 * on top of it.
 */
package com.android.mahjong3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

public class PlayerBubble extends View {
	int index;
	int frame;
	Point point=new Point();
	MahjongTable board;

	SpriteSheet bubble;

	public PlayerBubble(Context context,MahjongTable board) {
		super(context);
		this.board=board;

		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable","sparrow_out"))));
		bubble=new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable","paopao")),1,1);		
	}

	public void refresh() {
		if(this.isShown()) {
			GameUtils.hideView(this,20,20);
		}
	}

	public void setPosition(int x,int y) {
		point.set(x,y);
	}
	/**
	 * index picks the sheet in board.outSheets and bigOutSheets, and frame picks the tile within
	 * it. Both must be in range before the next draw.
	 */
	public void showTile(int index,int frame) {
		this.index=index;
		this.frame=frame;

		GameUtils.showView(this,20,20);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int sw=getWidth();
		int sh=getHeight();
		int w=board.outSheets[index].getFrameWidth();
		int h=board.outSheets[index].getFrameHeight();
		int x=(sw-w)/2;
		int y=(sh-h)/2;

		board.bigOutSheets[index].drawFrameScaled(canvas,0,frame,x,y,w,h);

		bubble.drawFrameScaled(canvas,0,0,0,0,sw,sh);
	}
}

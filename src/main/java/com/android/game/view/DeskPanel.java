/*
 * A theme panel for picking one of four table backs and one of four tile colours. The constructor
 * reads the stored indices from the GameUtils settings "game_mj_back" and "game_mj_color", builds
 * fixed hit rectangles, loads the images and adds confirm and cancel buttons. A touch changes
 * backIndex or colorIndex in memory only. confirmChoice writes both values, passes only the
 * changed ones to game, and on the first colour choice opens game.voiceSelector. Cancel only hides
 * the panel.
 */
package com.android.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

public class DeskPanel extends PanelLayout {
	int defaultBackIndex;
	int defaultColorIndex;
	int backIndex;
	int colorIndex;
	/**
	 * These hold the values last applied to game. confirmChoice compares against them so that an
	 * unchanged style is not applied again.
	 */
	int savedBackIndex;
	int savedColorIndex;
	boolean touchEnabled;
	SpriteSheet backImage;
	SpriteSheet selectImage;
	SpriteSheet backsSheet;
	SpriteSheet[] backImages;
	Rect[] backRects;
	Rect[] colorRects;

	Button confirmButton;

	MahjongTable game=null;
	
	public DeskPanel(Context context,MahjongTable game) {
		super(context);
		defaultBackIndex=0;
		defaultColorIndex=0;
		backIndex=0;
		colorIndex=0;
		savedBackIndex=0;
		savedColorIndex=0;
		touchEnabled=true;
		backImage=null;
		selectImage=null;
		backsSheet=null;
		backImages=new SpriteSheet[4];
		backRects=new Rect[4];
		colorRects=new Rect[4];

		this.game=game;

		backIndex=GameUtils.getInt("game_mj_back",defaultBackIndex);
		colorIndex=GameUtils.getInt("game_mj_color",defaultColorIndex);
		savedBackIndex=backIndex;
		savedColorIndex=colorIndex;

		// Four columns 76 px wide with 5 px gaps, so the left edges are 15, 96, 177 and 258. The
		// back slots span y 52-104, and the colour slots are inset 15 px at 49x59 over y 125-184.
		int bx=15;
		for(int i=0;i<4;i++) {
			backRects[i]=new Rect(bx,52,bx+76,52+52);
			colorRects[i]=new Rect(bx+15,125,bx+15+49,125+59);
			bx+=76+5;
		}
		backImage=new SpriteSheet(GameUtils.loadAssetBitmap("set/select_back1.png"),1,1);
		selectImage=new SpriteSheet(GameUtils.loadAssetBitmap("set/select_card1.png"),1,1);
		// Frame i of this sheet is the preview drawn in back slot i.
		backsSheet=new SpriteSheet(GameUtils.loadAssetBitmap("set/backs.png"),1,4);

		// The array order matches the colour slots 0-3 that colorIndex selects.
		backImages[0]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_yellow/back02_yellow.png"),1,1);
		backImages[1]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_blue/back02_blue.png"),1,1);
		backImages[2]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_red/back02_red.png"),1,1);
		backImages[3]=new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_green/back02_green.png"),1,1);
		
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable","box_yellow"))));

		int id_yes=GameUtils.getResId("drawable","bt_yes2");
		// Both buttons sit at y=205, below the colour row.
		confirmButton=addLabeledButtonAt(null,id_yes,new DeskConfirmClickListener(this),80,205,68,36);

		int id_no=GameUtils.getResId("drawable","bt_no2");
		addLabeledButtonAt(null,id_no,new DeskCancelClickListener(this),204,205,68,36);
	}

	final void confirmChoice() {
		// -1 marks that no colour has been stored yet. It has to be read before the putInt below
		// overwrites it.
		int hadColorIndex=GameUtils.getInt("game_mj_color",-1);

		GameUtils.putInt("game_mj_color",colorIndex);
		GameUtils.putInt("game_mj_back",backIndex);

		// Only a style that differs from the last applied one is passed to game.
		if(backIndex!=savedBackIndex) {
			game.setBackgroundStyle(backIndex);
		}
		if(colorIndex!=savedColorIndex) {
			game.setTileStyle(colorIndex);
		}

		savedBackIndex=backIndex;
		savedColorIndex=colorIndex;

		hideCentered();

		// on the first theme choice, go on to the voice selection
		if(hadColorIndex<0) {
			game.voiceSelector.showCentered();
		}
	}
	
	@Override
	public void hideCentered() {
		if(this.isShown()) {
			// Uses the same 150,130 point as showCentered.
			GameUtils.hideView(this,150,130);
		}
	}

	public int getBackIndex() {
		return(backIndex);
	}

	@Override
	public void showCentered() {
		GameUtils.showView(this,150,130);
	}
	
	public int getColorIndex() {
		return(colorIndex);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(game.drawFilter);
		
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x5f123456);
		RectF rectf=new RectF(8,11,getWidth()-8,37);
		canvas.drawRoundRect(rectf,8,8,paint);
		paint.setTextSize(16);
		paint.setColor(0xffffffff);
		paint.setTextAlign(Paint.Align.CENTER);
		// The default-theme title is shown only when both indices equal their defaults; any other
		// pair gets the custom-theme title.
		if(backIndex==defaultBackIndex&&colorIndex==defaultColorIndex) {
			canvas.drawText("默认游戏主题",getWidth()/2,29,paint);
		}
		else {
			canvas.drawText("自定义游戏主题",getWidth()/2,29,paint);
		}

		paint.setColor(0x3fabcdef);
		// One shaded panel behind each row, running from slot 0 to slot 3 with a 5 px margin.
		rectf.set(backRects[0].left-5,backRects[0].top-5,backRects[3].right+5,backRects[3].bottom+5);
		canvas.drawRoundRect(rectf,8,8,paint);
		rectf.set(colorRects[0].left-5,colorRects[0].top-5,colorRects[3].right+5,colorRects[3].bottom+5);
		canvas.drawRoundRect(rectf,8,8,paint);

		paint.setColor(0x3f123456);
		for(int i=0;i<4;i++) {
			rectf.set(backRects[i].left-2,backRects[i].top-2,backRects[i].right+2,backRects[i].bottom+2);
			canvas.drawRoundRect(rectf,8,8,paint);
			rectf.set(colorRects[i].left-2,colorRects[i].top-2,colorRects[i].right+2,colorRects[i].bottom+2);
			canvas.drawRoundRect(rectf,8,8,paint);

			// The selection frame is drawn before the preview, so the preview sits on top of it.
			if(backIndex==i) {
				backImage.drawFrame(canvas,0,0,backRects[i].left,backRects[i].top);
			}
			if(colorIndex==i) {
				selectImage.drawFrame(canvas,0,0,colorRects[i].left,colorRects[i].top);
			}
			// The preview is inset 10 px and 9 px and shrunk by 19 and 18 px so that it fits
			// inside the selection frame.
			backsSheet.drawFrameScaled(canvas,0,i,backRects[i].left+10,backRects[i].top+9,backRects[i].width()-19,backRects[i].height()-18);
			backImages[i].drawFrameScaled(canvas,0,0,colorRects[i].left+11,colorRects[i].top+11,27,39);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the base class consumes are not treated as picks. The method always returns
		// true, so the panel keeps getting the rest of the gesture.
		boolean result=super.onTouchEvent(event);
		if(!result) {
			int action=event.getAction();
			int x=(int)event.getX();
			int y=(int)event.getY();
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				if(touchEnabled) {
					// The back and colour rows do not overlap, so at most one slot matches.
					// invalidate runs even when no slot was hit.
					for(int i=0;i<4;i++) {
						if(backRects[i].contains(x,y)) {
							backIndex=i;
							GameUtils.playSound("sound/check.wav");
							break;
						}
						if(colorRects[i].contains(x,y)) {
							colorIndex=i;
							GameUtils.playSound("sound/check.wav");
							break;
						}
					}
					invalidate();
				}
				break;
			}
		}
		return(true);
	}
}

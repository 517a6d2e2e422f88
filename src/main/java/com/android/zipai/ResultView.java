/*
 * Shows a full-screen end-of-game summary for three players, with a room header, a timestamp and
 * one card per player with an avatar, a name and four statistics. Callers fill each slot 0 to 2
 * with setPlayer and pass totals through setResult before calling show, because onDraw reads every
 * avatar, name and stat row without null checks. All layout is placed inside a 480x320 region
 * centered on the screen. The share and exit buttons hand their clicks to listeners that reach
 * back into this view's package-private buttons and draw filter.
 */
package com.android.zipai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Button;

import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultView extends PanelLayout {
	Button shareButton;
	Button exitButton;
	
	GameView room = null;
	
	String timeText = "";
	int roundIndex;
	int roundCount;
	
	SpriteSheet backgroundImage;
	
	SpriteSheet headerImage;
	
	/**
	 * Indexed by player seat 0 to 2, matching the rows of stats.
	 */
	String[] playerNames = new String[3];
	Bitmap[] avatars = new Bitmap[3];
	
	
	/**
	 * One row per player: wins, special-hand count, total points and final score, in the order
	 * drawPlayerCard prints them.
	 */
	int[][] stats = new int[3][4];
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	public ResultView(Context c,GameView room) {
		super(c, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
		this.room = room;
		
		backgroundImage = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "fang_end_back")));
		headerImage = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "fang_end")));
		
		// Top-left corner of the centered 480x320 layout area; onDraw computes the same origin, so
		// both must change together.
		int x = (GameUtils.getScreenWidth()-480)/2;
		int y = (GameUtils.getScreenHeight()-320)/2;
		
		// The 88-pixel-wide share button sits at x+196, which centers it in the 480 area
		// ((480-88)/2 = 196), near the bottom edge.
		shareButton = addStyledButtonAt("", 
	    		GameUtils.getResId("drawable", "bt_share"), 
	    		-1, new ShareClickListener(this), 
	    		x+196, y+276, 88, 38);
		
		exitButton = addStyledButtonAt("", 
	    		GameUtils.getResId("drawable", "bt_exit2"), -1, 
	    		new ExitClickListener(this), GameUtils.getScreenWidth()-39, 6, 32, 32);
		
	}
	
	public void setPlayer(int idx, Bitmap bmp,String name) {
		avatars[idx] = bmp;
		playerNames[idx] = name;
	}
	
	public void setResult(int[][] results,int round) {
		// round packs the current round (thousands) and the total rounds (remainder)
		roundIndex = round / 1000;
		// For example, 3008 gives round 3 of 8.
		roundCount = round % 1000;
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		timeText = f.format(new Date());
		
		// Copies only the first 3x4 block, so results needs at least three rows of four, and later
		// changes to the caller's array do not affect the display.
		for(int i=0; i < 3; i++) 
			for(int x=0; x < 4; x++) stats[i][x] = results[i][x];
		
	    invalidate();
	}
	
	public void show(){
		GameUtils.showView(this, getContentWidth()/2, getContentHeight()/2);
	    invalidate();
	}
	
	@Override
	public void hideCentered() {
		GameUtils.hideView(this, getContentWidth()/2, getContentHeight()/2);
		// Sets GONE here so the panel stops taking layout and touches even while the hide
		// animation runs.
		this.setVisibility(GONE);
		System.gc();
	}
	
	public void drawPlayerCard(int who,int x,int y,Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		
		// The source rectangle comes from avatar 0, so every avatar is drawn in full only when all
		// three share its size.
		int scrw = avatars[0].getWidth();
		int scrh = avatars[0].getHeight();
		Rect descRect = new Rect(0, 0, scrw, scrh);
		Rect destRect = new Rect();
		
		//绘制玩家头像／信息
		Paint paint = new Paint();
		
		// The card is 150x230: a tinted background, a darker header band to y+98, and a name strip
		// from y+72 overlaid on it.
		RectF rf = new RectF(x,y,x + 150,y + 230);
		paint.setColor(0x2FABCDEF);
		canvas.drawRoundRect(rf,8,8, paint);
		
		rf.set(x+2,y+2,x + 150-2,y+96+2);
		paint.setColor(0x1F121166);
		canvas.drawRoundRect(rf,8,8, paint);
		
		rf.set(x+2,y+72,x + 150-2,y+72+26);
		paint.setColor(0x2FABCDEF);
		canvas.drawRoundRect(rf,8,8, paint);
		
		destRect.set(x+47,y+6,x+47+60,y+6+60);
		canvas.drawBitmap(avatars[who], descRect, destRect, null);
		
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(14);
		int w = (int)paint.measureText(playerNames[who]);
		// Centers the name in the card width; a 40-pixel name starts at x+55.
		canvas.drawText(playerNames[who], x+(150-w)/2,y+90, paint);
		
		// Stat rows fall at y+120, y+146 and y+172, and after the extra 13-pixel gap the score
		// baseline lands at y+211, inside the 230-pixel card.
		y+=120;
		paint.setColor(0xFFFFCC66);
		canvas.drawText("胡牌次数     " + stats[who][0], x + 23, y, paint); y+=26;
		canvas.drawText("名堂次数     " + stats[who][1], x + 23, y, paint); y+=26;
		canvas.drawText("胡息总数     " + stats[who][2], x + 23, y, paint); y+=26;
		
		y+=13;
		
		paint.setColor(0xFFFFFF00);
		paint.setTextSize(25);
		w = (int)paint.measureText("分数   " + stats[who][3]);
		canvas.drawText("分数   " + stats[who][3], x + (150-w)/2, y, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int x = (GameUtils.getScreenWidth()-480)/2;
		int y = (GameUtils.getScreenHeight()-320)/2;
		
		int scrw = this.getWidth();
		int scrh = this.getHeight();
		
		Paint paint = new Paint();
		paint.setTextSize(25);
		paint.setAntiAlias(true);
		paint.setColor(0xFFFFFF00);
        
		backgroundImage.draw(canvas, 0, 0, scrw, scrh);
		
		headerImage.draw(canvas, (scrw-headerImage.getWidth())/2, y+4);
		
		paint.setColor(0x8FABCDEF);
		paint.setTextSize(12);
		int w = (int)paint.measureText(timeText);
		// Right-aligns the timestamp 3 pixels from the area's right edge, while the room line is
		// left-aligned on the same baseline.
		canvas.drawText(timeText, x+480-w-3, y+33, paint);
		canvas.drawText("房号：" + room.roomNo + "  局数 " + roundIndex + "/" + roundCount, x+3, y+33, paint);
		
		// Cards start 1 pixel in and are spaced 165 apart, leaving 15-pixel gaps between the
		// 150-pixel cards.
		x+=1;
		for(int i=0; i < 3; i++) {
	    	drawPlayerCard(i, x, y+39, canvas);
	    	x+=165;
	    }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
		}
		
		// Consumes every touch so that taps on the panel do not reach views beneath it.
		return true;
	}

}

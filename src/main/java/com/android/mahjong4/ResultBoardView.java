/*
 * Draws an end-of-round score board for four seats: a header, one row per seat with avatar, name,
 * win-way label, counts and score, then, when at least ten tiles are set, a centered strip of the
 * recorded tiles and a summary line. setRoundData and setPlayerInfo fill the per-seat arrays.
 * onDraw reads those arrays along with the table's rule dialog, refine info, dealer and sprite
 * sheets, so the table must have these ready before the board is drawn. A touch-down while the
 * board is shown slides it away and hides it.
 */
package com.android.mahjong4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.android.city78.GameUtils;

public class ResultBoardView extends View {
	String[] playerNames = new String[4];
	Bitmap[] avatars = new Bitmap[4];
	
	int[] scores = new int[4];
	int[] gangCounts = new int[4];
	int[] jingCounts = new int[4];
	int[] huCounts = new int[4];
	
	int tileCount = 0;
	byte[] tiles = new byte[18];
	byte lastTile = 0;
	byte actorIndex = 0;
	
	int handType = 0;
	int winWay = 0;
	int winnerIndex = 0;
	
	MahjongTable game = null;
	
	/**
	 * Maps one win-way flag to its label; the values are powers of two, so a combined or unknown
	 * value yields an empty string.
	 */
	public static String winWayName(int way) {
		String name = "";
		switch (way) {
		case 1:
			name = "点炮胡"; 
			break;
		case 2:
			name = "自摸胡"; 
			break;
		case 4:
			name = "杠开胡"; 
			break;
		case 8:
			name = "抢杠胡"; 
			break;
		case 16:
			name = "黄庄"; 
			break;
		case 32:
			name = "逃跑"; 
			break;
		case 64:
			name = "精吊"; 
			break;
		case 128:
			name = "地胡"; 
			break;
		case 256:
			name = "天胡"; 
			break;
		}
		return name;
	}
	
	/**
	 * Maps a hand-type code from 1 to 12 to its label; any other code yields an empty string.
	 */
	public static String handTypeName(int handType) {
		String name = "";
		switch (handType) {
		case 1:
			name = "平胡";
			break;
		case 2:
			name = "单吊";
			break;
		case 3:
			name = "碰碰胡";
			break;
		case 4:
			name = "七对";
			break;
		case 5:
			name = "清一色";
			break;
		case 6:
			name = "清碰胡";
			break;
		case 7:
			name = "清七对";
			break;
		case 8:
			name = "十三烂";
			break;
		case 9:
			name = "七星十三烂";
			break;
		case 10:
			name = "地胡";
			break;
		case 11:
			name = "人胡";
			break;
		case 12:
			name = "天胡";
			break;
		}
		return name;
	}
	
	public ResultBoardView(Context c, MahjongTable g) {
		super(c);
		game = g;
		
		for (int i=0; i<4; i++) {
			scores[i] = 0;
			gangCounts[i] = 0;
			huCounts[i] = 0;
		}
		
		Bitmap bm = GameUtils.loadBitmap(GameUtils.getResId("drawable", "msg_box"));
		BitmapDrawable bmDrawable = new BitmapDrawable(bm);
		setBackgroundDrawable(bmDrawable);
	}
	
	/**
	 * Copies the caller's values into the board's own arrays, so later changes to the caller's
	 * arrays do not alter the board; each count array needs at least four entries and ts at least
	 * eighteen, whatever tcnt is.
	 */
	public void setRoundData(byte actorIdx, int[] gangCnt, int[] jingCnt, int[] huCnt, int[] score, byte tcnt, byte[] ts, byte last, int way, int handTp, int winnerIdx) {
		actorIndex = actorIdx;
		for (int i=0; i<4; i++) {
			gangCounts[i] = gangCnt[i];
			huCounts[i] = huCnt[i];
			jingCounts[i] = jingCnt[i];
			scores[i] = score[i];
		}
		
		tileCount = tcnt;
		
		for (int i=0; i<18; i++) {
			tiles[i] = ts[i];
		}
		
		lastTile = last;
		winWay = way;
		handType = handTp;
		winnerIndex = winnerIdx;
	}
	
	public void setPlayerInfo(int i, Bitmap bm, String name) {
		avatars[i] = bm;
		playerNames[i] = name;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		
		paint.setColor(0x8fabcdef);
		RectF rectf = new RectF(39, 10, 319, 40);
		
		paint.setColor(0xffefffff);
		canvas.drawText("用   户", 54, 37, paint);
		
		// Column layout depends on two switches: groundHuFlag in the current rules adds a gang
		// column, and a positive refine entry at tiles[1][0] adds a jing column. The header x
		// positions here must stay matched with the per-row values drawn below.
		boolean groundHu = game.menuDialog.isGroundHu();
		
		boolean hasJings = (game.refineInfo.tiles[1][0] > 0);
		if (hasJings) {
			if (groundHu) {
				canvas.drawText("杠", 190, 37, paint);
				canvas.drawText("精", 234, 37, paint);
			} else {
				canvas.drawText("精", 229, 37, paint);
			}
			canvas.drawText("胡", 282, 37, paint);
		} else {
			if (groundHu) {
				canvas.drawText("杠", 204, 37, paint);
			}
			canvas.drawText("胡", 260, 37, paint);
		}
		canvas.drawText("得分", 327, 37, paint);
		
		// Rows need seat 0's avatar, because every avatar is drawn with seat 0's width and height
		// as its source rectangle.
		if (avatars[0] == null) {
			return;
		}
		Rect srcRect = new Rect(0, 0, avatars[0].getWidth(), avatars[0].getHeight());
		Rect rect = new Rect();
		
		// Rows start at y=56, or 66 when the tile strip is hidden, and step 36, or 44 without
		// tiles; e.g. without tiles the fourth row sits at 66+3*44=198.
		int y = 56;
		if (tileCount < 10) {
			y += 10;
		}
		
		int i = 0;
		while (i < 4) {
			paint.setColor(0x1000008f);
			rectf.set(20, y-2, getWidth()-20, y-2+35);
			canvas.drawRoundRect(rectf, 3, 3, paint);
			
			rect.set(38, y-1, 71, y+32);
			canvas.drawBitmap(avatars[i], srcRect, rect, null);
			
			if (i == game.gameState.dealer) {
				canvas.drawBitmap(game.dealerMark, 51, y+12, null);
			}
			
			paint.setColor(0xff8f0000);
			paint.setTextSize(12);
			
			// Names wider than 85 pixels at text size 12 are cut to their first five characters.
			if ( ((int)paint.measureText(playerNames[i])) > 85 ) {
				canvas.drawText(playerNames[i].substring(0, 5), 74, y+23, paint);
			} else {
				canvas.drawText(playerNames[i], 74, y+23, paint);
			}
			
			paint.setColor(0xff129926);
			// The first matching branch wins: way 16 on the dealer row, way 32 on the winnerIndex
			// row, any positive way on the actorIndex row, and way 1 on the winnerIndex row with a
			// shorter label.
			String nm = winWayName(winWay);
			if (winWay == 16 && i == game.gameState.dealer) {
				canvas.drawText(nm, 154, y+23, paint);
			} else if (winWay == 32 && i == winnerIndex) {
				canvas.drawText(nm, 154, y+23, paint);
			} else if (winWay > 0 && i == actorIndex) {
				canvas.drawText(nm, 154, y+23, paint);
			} else if (winWay == 1 && i == winnerIndex) {
				canvas.drawText("点炮", 154, y+23, paint);
			}
			
			paint.setColor(0xff123456);
			if (hasJings) {
				if (groundHu) {
					canvas.drawText(""+gangCounts[i], 195, y+23, paint);
					paint.setColor(0xff827556);
					canvas.drawText(""+jingCounts[i], 232, y+23, paint);
				} else {
					paint.setColor(0xff827556);
					canvas.drawText(""+jingCounts[i], 227, y+23, paint);
				}
				paint.setColor(0xff823456);
				canvas.drawText(""+huCounts[i], 278, y+23, paint);
			} else {
				if (groundHu) {
					canvas.drawText(""+gangCounts[i], 214, y+23, paint);
				}
				paint.setColor(0xff823456);
				canvas.drawText(""+huCounts[i], 258, y+23, paint);
			}
			
			paint.setTextSize(20);
			paint.setColor(0xff123496);
			canvas.drawText(""+scores[i], 322, y+23, paint);
			
			y += 36;
			
			if (tileCount < 10) {
				y += 8;
			}
			
			i ++;
		}
		
		if (tileCount < 10) {
			return;
		}
		int tileW = game.smallDiscardSheets[0].getFrameWidth();
		int tileH = game.smallDiscardSheets[0].getFrameHeight();
		// Centers the strip; e.g. 14 tiles of width 20 on a 400-wide view start at
		// x=(400-280)/2=60.
		int x = (getWidth()-tileCount*tileW)/2;
		y += 4;
		i = 0;
		paint.setColor(0x32168020);
		paint.setStrokeWidth(2);
		rectf.set(x-4, y-4, x+tileCount*tileW+4, y+tileH+4);
		canvas.drawRoundRect(rectf, 5, 5, paint);
		
		// Only the first tile equal to lastTile gets the overlay, so a later duplicate is drawn
		// plain.
		boolean foundWinTile = false;
		while (i < tileCount) {
			// The frame drawn is one below the sprite index. It comes from the big sheet but is
			// sized by the small sheet's frame width and height.
			byte tileIndex = game.tileToSpriteIndex(tiles[i]);
			game.bigDiscardSheets[0].drawFrame(canvas, 0, tileIndex-1, x, y, tileW, tileH);
			
			boolean isJing = false;
			if (hasJings && tiles[i] == game.refineInfo.tiles[0][0] 
			              || tiles[i] == game.refineInfo.tiles[0][1]) {
				isJing = true;
			}
			
			if (isJing) {
				canvas.drawBitmap(game.jingMask0, x, y, null);
			}
			
			if (!foundWinTile && lastTile == tiles[i]) {
				foundWinTile = true;
				
				rectf.set(x-1, y-1, x+tileW+1, y+tileH+1);
				canvas.drawBitmap(game.fuMask0, x, y, null);
			}
			
			x += tileW;
			i ++;
		}
		
		// The summary line needs both a recorded last tile and a hand type, and is centered 43
		// pixels below the strip's top edge.
		if (lastTile > 0 && handType > 0) {
			paint.setColor(0xff122f93);
			paint.setStrokeWidth(0);
			paint.setTextSize(12);
			
			x = (getWidth()-tileCount*tileW)/2;
			String nm = winWayName(winWay) + " - " + handTypeName(handType);
			int w = (int)paint.measureText(nm);
			canvas.drawText(nm, (getWidth()-w)/2, y+23+20, paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int act = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			if (isShown()) {
				GameUtils.slideView(this, 0, 0, GameUtils.getScreenWidth(), 0, false);
				setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		
		return true;
	}
}

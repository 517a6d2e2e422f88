/*
 * Draws an end-of-round score sheet with four player rows showing avatar, name, result label, two
 * counters and score. When 10 or more hand tiles are given, it also draws the winning hand with
 * marker masks and an optional bird tile. setPlayer fills avatars and names, and setResult copies
 * counts, hand and tiles and takes the four round fields from table.scoreTable. onDraw renders
 * from these fields and draws only the header until avatars[0] is set. A press while shown slides
 * the view away and hides it, and ScoreDetailView reuses the two static label lookups.
 */
package com.android.mahjong;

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

public class ResultView extends View 
{
	String[] playerNames = new String[4];
	Bitmap[] avatars = new Bitmap[4];
	int[] scores = new int[4];
	int[] gangCounts = new int[4];
	int[] winCounts = new int[4];
	int tileCount = 0;
	/**
	 * Has room for 18 tile codes, but onDraw reads only the first tileCount of them.
	 */
	byte[] handTiles = new byte[18];
	/**
	 * winTile and birdTile use 0 for none, since onDraw tests both with > 0 before drawing the
	 * result line or the bird tile.
	 */
	byte winTile = 0;
	byte birdTile = 0;
	/**
	 * The shared table supplies the score record, the dealer index, the sprite sheets and the mask
	 * bitmaps used in setResult and onDraw.
	 */
	MahjongTable table = null;
	int winnerIndex = 0;
	int discarderIndex = 0;
	int winType = 0;
	int fanType = 0;
	
	public ResultView(Context context, MahjongTable table) 
	{
		super(context);
		this.table = table;		
		for(int i=0; i<4; i++)
		{
			scores[i] = 0;
			gangCounts[i] = 0;
			winCounts[i] = 0;
		}
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "msg_box"))));
	}
	
	/**
	 * Maps one single-bit flag to its label; a combination of bits or any unknown value gives an
	 * empty string, which then draws as nothing.
	 */
	public static String huTypeName(int huType)
	{
		String huName = "";
		switch(huType)
		{
		case 0x01:
			huName = "点炮胡";
			break;
		case 0x02:
			huName = "自摸胡";
			break;
		case 0x04:
			huName = "杠开胡";
			break;
		case 0x08:
			huName = "抢杠胡";
			break;
		case 0x10:
			huName = "黄庄";
			break;
		case 0x20:
			huName = "逃跑";
			break;
		case 0x40:
			huName = "精吊";
			break;
		case 0x80:
			huName = "地胡";
			break;
		case 0x100:
			huName = "天胡";
			break;
		default:
			break;
		}
		return huName;
	}
	
	/**
	 * Maps fan codes 1 to 17 to labels; 0 and any other value give an empty string.
	 */
	public static String fanName(int fanType)
	{
		String fanName = "";
		switch(fanType)
		{
		case 0x01:
			fanName = "平胡";
			break;
		case 0x02:
			fanName = "碰碰胡";
			break;
		case 0x03:
			fanName = "将将胡";
			break;
		case 0x04:
			fanName = "7对";
			break;
		case 0x05:
			fanName = "清一色";
			break;
		case 0x06:
			fanName = "清碰胡";
			break;
		case 0x07:
			fanName = "将碰胡";
			break;
		case 0x08:
			fanName = "7将对";
			break;
		case 0x09:
			fanName = "单吊";
			break;
		case 10:
			fanName = "地胡";
			break;
		case 11:
			fanName = "人胡";
			break;
		case 12:
			fanName = "天胡";
			break;
		case 13:
			fanName = "大四喜";
			break;
		case 14:
			fanName = "缺一色";
			break;
		case 15:
			fanName = "板板胡";
			break;
		case 16:
			fanName = "六六顺";
			break;
		case 17:
			fanName = "三同";
			break;
		default:
			break;
		}
		return fanName;
	}
	
	public void setPlayer(int index, Bitmap avatar, String name)
	{
		avatars[index] = avatar;
		playerNames[index] = name;
	}
	
	/**
	 * Copies exactly four entries per player array and 18 hand tiles, so shorter arrays throw.
	 * table.scoreTable is read here, so it must already hold this round's data.
	 */
	public void setResult(int[] gangCounts, int[] winCounts, int[] scores, byte tileCount, byte[] handTiles, 
			byte winTile, byte birdTile)
	{
		for(int i=0; i<4; i++)
		{
			this.gangCounts[i] = gangCounts[i];
			this.winCounts[i] = winCounts[i];
			this.scores[i] = scores[i];
		}
		// tileCount drives the layout in onDraw: below 10 the rows spread out and no hand strip is
		// drawn.
		this.tileCount = tileCount;
		for(int i=0; i<18; i++)
		{
			this.handTiles[i] = handTiles[i];
		}		
		this.winTile = winTile;
		this.birdTile = birdTile;
		
		winnerIndex = table.scoreTable.kind;
		discarderIndex = table.scoreTable.total;
		winType = table.scoreTable.group;
		fanType = table.scoreTable.slot;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		int w = this.getWidth();
		Paint paint = new Paint();
		paint.setTextSize(20);	
		paint.setAntiAlias(true);
		paint.setColor(0x8fabcdef);
		RectF rect = new RectF(32, 10, 312, 40);
		paint.setColor(0xffefffff);
		
		canvas.drawText("用   户", 50, 38, paint);
		canvas.drawText("杠", 231, 38, paint);
		canvas.drawText("胡", 281, 38, paint);
		canvas.drawText("得分", 331, 38, paint);
		
		// Until setPlayer supplies the first avatar only the header is drawn; src below takes its
		// size from avatars[0], and all four avatars are drawn from that rectangle.
		if(avatars[0] == null)
		{
			//没有新数据
			return;
		}
		
		Rect src = new Rect(0, 0, avatars[0].getWidth(), avatars[0].getHeight());
		Rect dst = new Rect();
		// Rows start at 56 and step by 37, or at 66 stepping by 45 when fewer than 10 tiles leave
		// the strip out. That gives rows at 56, 93, 130, 167 versus 66, 111, 156, 201.
		int y = 56;
		if(tileCount < 10)
		{
			y += 10;
		}
		for(int i=0; i<4; i++)
		{
			paint.setColor(0x1000008f);
			rect.set(20, y-2, w-20, y-2 + 36);
			canvas.drawRoundRect(rect, 3, 3, paint);
			dst.set(32, y, 64, y + 32);
			canvas.drawBitmap(avatars[i], src, dst, null);
			// The row whose index equals table.state2.phase gets table.dealerMarkBitmap over its
			// avatar.
			if(i == table.state2.phase)
			{
				canvas.drawBitmap(table.dealerMarkBitmap, 44, y+12, null);				
			}
			paint.setColor(0xff8f0000);
			paint.setTextSize(12);
			// Names wider than 85 px at text size 12 are cut to their first five characters.
			if((int)paint.measureText(playerNames[i]) > 85)
			{
				canvas.drawText(playerNames[i].substring(0, 5), 67, y+23, paint);
			}
			else
			{
				canvas.drawText(playerNames[i], 67, y+23, paint);				
			}
			paint.setColor(0xff129926);
			String v = huTypeName(winType);
			// Checked in order, first match wins. With type 0x10 the table.state2.phase row gets
			// the label, with 0x20 the discarderIndex row does, and with any positive type the
			// winnerIndex row does. With type 0x01 the discarderIndex row gets its own label only
			// if it is not the winner row.
			if((winType == 0x10) && (i == table.state2.phase))
			{
				canvas.drawText(v, 185, y+23, paint);			
			}
			else if((winType == 0x20) && (i == discarderIndex))
			{
				//逃跑
				canvas.drawText(v, 185, y+23, paint);			
			}
			else if((winType > 0) && (i == winnerIndex))
			{
				//胡牌
				canvas.drawText(v, 185, y+23, paint);			
			}
			else if((winType == 0x01) && (i == discarderIndex))
			{
				//点炮
				canvas.drawText("点炮", 185, y+23, paint);			
			}
			paint.setColor(0xff123456);
			v = gangCounts[i] + "";
			canvas.drawText(v, 232, y+23, paint);
			paint.setColor(0xff923416);
			v = winCounts[i] + "";
			canvas.drawText(v, 282, y+23, paint);
			paint.setTextSize(16);
			paint.setColor(0xff1234a6);
			v = scores[i] + "";
			canvas.drawText(v, 332, y+23, paint);
			y += 37;
			if(tileCount < 10)
			{
				y += 8;
			}
		}
		// The hand strip is drawn only for 10 or more tiles, starting 3 px below the last row.
		if(tileCount >= 10)
		{
			//显示胡牌的那张手牌
			int tileWidth = table.outSprites[0].getFrameWidth();
			int tileHeight = table.outSprites[0].getFrameHeight();
			// Centres the strip using the frame size of outSprites[0]. For example, a 400 px view
			// with 14 tiles 24 px wide gives (400 - 336) / 2 = 32, or 22 once a bird tile shifts
			// it left.
			int startX = (getWidth() - tileCount * tileWidth)/2;
			if(birdTile > 0)
			{
				//起点向左移，留出空间给鸟牌
				startX -= 10;
			}
			int startY = y+3;
			paint.setColor(0x3f168020);
			paint.setStrokeWidth(2);
			rect.set(startX-4, startY-3, startX+tileCount*tileWidth + 4, startY+tileHeight+3);
			boolean fuMaskShown = false;
			for(int i=0; i<tileCount; i++)
			{
				// tileToSpriteIndex yields a 1-based index, hence the -1 when picking the frame.
				byte spriteIndex = table.tileToSpriteIndex(handTiles[i]);
				table.outSpritesBig[0].drawFrame(canvas, 0, spriteIndex-1, startX, startY, tileWidth, tileHeight);
				if(handTiles[i] == table.markedTile)
				{
					//显示精mask
					canvas.drawBitmap(table.jingMask0, startX, startY, null);
				}
				// Only the first tile equal to winTile gets fuMask0, so repeats of that tile stay
				// unmarked.
				if(!fuMaskShown && (winTile == handTiles[i]))
				{
					fuMaskShown = true;
					//设置胡牌的那张手牌边框
					rect.set(startX-1, startY-1, startX+tileWidth+1, startY + tileHeight+1);
					canvas.drawBitmap(table.fuMask0, startX, startY, null);
				}
				startX += tileWidth;
			}
			//画出鸟牌
			if(birdTile > 0)
			{
				// The bird tile follows the hand: its label sits 8 px past the last tile and the
				// tile itself 25 px past it.
				byte spriteIndex = table.tileToSpriteIndex(birdTile);
				paint.setColor(0xff128f23);
				paint.setStrokeWidth(0);
				paint.setTextSize(16);
				canvas.drawText("鸟", startX+8, startY+20, paint);
				table.outSpritesBig[0].drawFrame(canvas, 0, spriteIndex-1, startX+25, startY, tileWidth, tileHeight);
			}
			// The hu and fan labels are printed centred under the strip only when both a winTile
			// and a fan type are set.
			if((winTile > 0) && (fanType > 0))
			{
				//画出赢牌信息
				paint.setColor(0xff122f93);
				paint.setStrokeWidth(0);
				paint.setTextSize(12);
				startX = (getWidth() - tileCount * tileWidth)/2;
				String str = huTypeName(winType) + " - " + fanName(fanType);
				int strW = (int) paint.measureText(str);
				canvas.drawText(str, (getWidth()-strW)/2, startY+21 + 20, paint);			
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Any press while shown slides the view off by the screen width and hides it. Every event
		// returns true, so touches never reach views beneath.
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if(this.isShown())
			{
				GameUtils.slideView(this, 0, 0, GameUtils.getScreenWidth(), 0, false);
				this.setVisibility(View.GONE);
			}
			break;
		}
		return true;
	}
}

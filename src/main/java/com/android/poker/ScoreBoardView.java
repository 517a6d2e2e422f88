/*
 * Draws the end-of-session score board: a 480 by 320 area centred on screen, with a header row,
 * one row per played round, a total row, and one column per seated player. setPlayer supplies
 * avatars and names, and setResult copies the score table, unpacks the round counts and stamps the
 * date. onDraw then lays out the grid and calls drawPlayer for each present player. Nothing is
 * drawn while playerCount is zero. ShareListener and ExitListener use the buttons, and
 * ShareListener also uses drawFilter.
 */
package com.android.poker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.android.city78.GameUtils;
import com.android.city78.GameView;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScoreBoardView extends PanelLayout
{
	String[] names = new String[8];
	Bitmap[] avatars = new Bitmap[8];
	/**
	 * Number of rounds drawn as rows, unpacked by setResult.
	 */
	int roundCount;
	int totalRounds;
	/**
	 * Per seat: columns from 0 up to roundCount hold round scores, column 8 is drawn as the total,
	 * and a positive column 9 marks the seat as present.
	 */
	int[][] scores = new int[8][10];
	GameView roomInfo = null;
	/**
	 * Nonzero lets onDraw paint; it also sets how many columns share the grid width.
	 */
	int playerCount = 0;
	String dateText = "";
	Button shareButton;
	Button exitButton;
	/**
	 * Smooths scaled avatars; ShareListener reuses it for its copy canvas.
	 */
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	SpriteSheet backImage;
	SpriteSheet frontImage;
	
	public ScoreBoardView(Context context, GameView info)
	{
		super(context, GameUtils.getScreenWidth(), GameUtils.getScreenHeight());
		roomInfo = info;
		
		backImage = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "fang_end_back")));
		frontImage = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "fang_end")));
		
		// Origin of the centred 480 by 320 board; on an 800 by 480 screen this gives 160,80.
		int atX = ( GameUtils.getScreenWidth() - 480 ) / 2;
		int atY = ( GameUtils.getScreenHeight() - 320 ) / 2;
		
		shareButton = addStyledButtonAt("", GameUtils.getResId("drawable", "bt_share"), Color.WHITE, new ShareListener(this), atX+196, atY+276, 88, 38);
		// The exit button sits at the screen's top-right corner, 32 pixels square with a 7-pixel
		// margin, not inside the board.
		exitButton = addStyledButtonAt("", GameUtils.getResId("drawable", "bt_exit2"), Color.WHITE, new ExitListener(this), GameUtils.getScreenWidth()-32-7, 6, 32, 32);
	}
	
	@Override
	public void hideCentered()
	{
		// The hide animation is centred on the content midpoint before the view is set GONE.
		GameUtils.hideView(this, getContentWidth()/2, getContentHeight()/2);
		setVisibility(View.GONE);
		System.gc();
	}
	
	/**
	 * Draws one player column: a tinted header with the centred 40-pixel avatar, the name below
	 * it, one score per round, then the total from column 8. avatars[index] and names[index] are
	 * dereferenced, so setPlayer must have supplied both for every column drawn.
	 */
	public void drawPlayer(int index, int atX, int atY, int width, int cellHeight, Canvas canvas)
	{
		canvas.setDrawFilter(drawFilter);
		Rect src = new Rect(0, 0, avatars[index].getWidth(), avatars[index].getHeight());
		Rect dst = new Rect();
		Paint paint = new Paint();
		RectF rect = new RectF(atX+1, atY+1, atX+width, atY+232-1);
		paint.setColor(0x2f123456);
		canvas.drawRoundRect(rect, 6, 6, paint);
		rect.set(atX+1, atY+1, atX+width-1, atY+40+20+1);
		paint.setColor(0x1f325166);
		canvas.drawRoundRect(rect, 6, 6, paint);
		rect.set(atX+1, atY+40+1, atX+width-1, atY+40+1+20);
		paint.setColor(0x1fabcdef);
		canvas.drawRoundRect(rect, 6, 6, paint);
		
		// Centres a 40-pixel avatar horizontally, inset by one pixel on each side.
		dst.set(atX + (width-40)/2+1, atY+1+1, atX + (width-40)/2 + 40-1, atY+1+1+40-2);
		canvas.drawBitmap(avatars[index], src, dst, null);
		
		paint.setColor(0xffffffff);
		paint.setTextSize(12);
		int textWidth = (int) paint.measureText(names[index]);
		if( textWidth > width )
		{
			// shorten the name until it fits the column
			int i = names[index].length() - 1;
			// Removes trailing characters one at a time, measuring each prefix, and stops at the
			// first one that fits.
			while(i > 1)
			{
				textWidth = (int) paint.measureText(names[index].substring(0, i));
				if( textWidth <= width )
				{
					break;
				}
				i--;
			}
			canvas.drawText(names[index].substring(0, i), atX + (width-textWidth) / 2, atY+40+15, paint);
		}
		else
		{
			canvas.drawText(names[index], atX + (width-textWidth) / 2, atY+40+15, paint);
		}		
		paint.setColor(0xffffcc66);
		// Matches onDraw's row labels: with atY as the board's top plus 39, atY plus 64 equals
		// onDraw's first row top, so scores share the label baselines.
		int yeOffset = atY + 64 + (cellHeight-16)/2 + 14;
		for(int i=0;i<roundCount;i++)
		{
			textWidth = (int) paint.measureText("" + scores[index][i]);
			canvas.drawText("" + scores[index][i], atX + (width-textWidth) / 2, yeOffset-2, paint);
			yeOffset += cellHeight;
		}
		
		// The total sits one cell below the last round and uses the same yellow as the total
		// label.
		paint.setColor(0xffffee00);
		textWidth = (int) paint.measureText("" + scores[index][8]);
		canvas.drawText("" + scores[index][8], atX + (width-textWidth) / 2, yeOffset, paint);
	}
	
	/**
	 * Stores the avatar and name for a seat; only a non-null bitmap with a non-empty name adds to
	 * playerCount.
	 */
	public void setPlayer(int index, Bitmap bitmap, String name)
	{
		avatars[index] = bitmap;
		names[index] = name;
		if( bitmap != null && name != null && name.length() > 0 )
		{
			playerCount++;
		}
	}
	
	/**
	 * tableNo packs two counts: 3012 gives roundCount 3 and totalRounds 12.
	 */
	public void setResult(int[][] tableScores, int tableNo)
	{
		roundCount = tableNo / 1000;
		totalRounds = tableNo % 1000;
		
		// The date shown is the time of this call, not the time of drawing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		dateText = sdf.format(curDate);
		// The player count is rebuilt from column 9, replacing any count setPlayer made.
		playerCount = 0;
		for(int i=0;i<8;i++)
		{
			for(int j=0;j<10;j++)
			{
				// tableScores must be at least 8 by 10.
				scores[i][j] = tableScores[i][j];
			}
			if( scores[i][9] > 0 )
			{
				playerCount++;
			}
		}
		invalidate();
	}
	
	public void reset()
	{
		playerCount = 0;
	}
	
	public void refresh()
	{
		GameUtils.showView(this, getContentWidth()/2, getContentHeight()/2);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Until setResult or setPlayer has counted someone, the board draws nothing.
		if( playerCount > 0 )
		{
			int atX = ( GameUtils.getScreenWidth() - 480 ) / 2;
			int atY = ( GameUtils.getScreenHeight() - 320 ) / 2;
			int width = getWidth();
			int height = getHeight();
			Paint paint = new Paint();
			paint.setAntiAlias(true);			
			
			backImage.draw(canvas, 0, 0, width, height);
			frontImage.draw(canvas, (width-frontImage.getWidth())/2, atY+4);
			paint.setColor(0x8fabcdef);
			paint.setTextSize(12);
			int textWidth = (int) paint.measureText(dateText);
			canvas.drawText(dateText, atX + 480-textWidth-3, atY+33, paint);
			canvas.drawText("房号：" + roomInfo.roomNo + "  局数 " + roundCount + "/" + totalRounds, atX + 3, atY+33, paint);
			
			RectF rect = new RectF(atX+1, atY+1+38, atX+1+480, atY+39+232);
			paint.setColor(0x2fabcdef);
			canvas.drawRoundRect(rect, 6, 6, paint);
			rect.set(atX+1+1, atY+39+1, atX+1+61, atY+39+231);
			paint.setColor(0x2f123456);
			canvas.drawRoundRect(rect, 6, 6, paint);
			rect.set(atX+1+1, atY+39+1, atX+1+61, atY+39+62);
			paint.setColor(0x2f321116);
			canvas.drawRoundRect(rect, 6, 6, paint);
		
			paint.setTextSize(50);
			paint.setColor(0x12abcdef);
			int offsetY = atY+39+64;
			// Player columns share 417 pixels with one-pixel gaps; 4 players give (417-5)/4 = 103
			// pixels each.
			int cellWidth = (417-playerCount-1)/playerCount;
			// The 168-pixel body splits into one row per round plus the total row; 3 rounds give
			// 42 pixels.
			int cellHeight = 168/(roundCount+1);
			paint.setTextSize(12);
			for(int i=0;i<roundCount+1;i++)
			{
				// The total row stretches to the body's bottom edge, absorbing pixels lost to
				// integer division.
				if( i == roundCount )
				{
					rect.set(atX+1+1, offsetY+i*cellHeight, atX+1+480-1, atY+39+232);
				}
				else
				{
					rect.set(atX+1+1, offsetY+i*cellHeight, atX+1+480-1, offsetY+i*cellHeight+cellHeight-1);
				}
				paint.setColor(0x2f121456);
				canvas.drawRoundRect(rect, 6, 6, paint);
				if( i < roundCount )
				{
					paint.setColor(0xffffcc66);
					canvas.drawText("第 " + (i+1) + " 局", atX+1+1+11, offsetY+i*cellHeight+(cellHeight-16)/2 + 14-2, paint);
				}
				else
				{
					paint.setColor(0xffffee00);
					canvas.drawText("总得分", atX+1+1+12, offsetY+i*cellHeight+(cellHeight-16)/2 + 14, paint);
				}
			}
			
			// Player columns start 64 pixels above the rows so the header sits above the first
			// round row.
			offsetY = offsetY-64;
			int startX = atX + 1 + 62;
			for(int i=0;i<8;i++)
			{
				if( scores[i][9] > 0 )
				{
					// the last column takes the remaining width
					if( startX + cellWidth + cellWidth > atX + 480 )
					{
						drawPlayer(i, startX, offsetY, atX + 480-startX-1, cellHeight, canvas);
					}
					else
					{
						drawPlayer(i, startX, offsetY, cellWidth, cellHeight, canvas);
					}
					// Columns are filled in seat order, skipping seats whose column 9 is not
					// positive.
					startX += cellWidth + 1;
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:

			break;

			case MotionEvent.ACTION_MOVE:
	
			break;
	
			case MotionEvent.ACTION_UP:
			break;
		}

		// All touches are consumed, so nothing behind the full-screen board reacts.
		return true;
	}
}

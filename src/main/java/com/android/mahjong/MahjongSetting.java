/*
 * Lets the player pick a table background and a tile colour, keeping the on-screen choices
 * (backgroundTheme, tileTheme) apart from the last saved ones (savedBackground, savedTile).
 * Touches change only the on-screen pair; commitTheme stores both, pushes only the ones that
 * differ to the table, then copies them into the saved pair. Cancel closes without storing, but
 * the on-screen pair keeps what was picked, so reopening the same dialog still shows the unsaved
 * choice.
 */
package com.android.mahjong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

/**
 * Theme dialog: one of four table backgrounds and one of four tile colours, stored under
 * "game_mj_back" and "game_mj_color".
 */
public class MahjongSetting extends PanelLayout
{
	int backgroundTheme = 0;
	int tileTheme = 0;
	/**
	 * Values at the last commit or at construction; commitTheme compares against them to skip
	 * table updates for unchanged choices.
	 */
	int savedBackground = 0;
	int savedTile = 0;
	SpriteSheet backSelectImage = null;
	SpriteSheet tileSelectImage = null;
	SpriteSheet backsImage = null;
	SpriteSheet[] tileImages = new SpriteSheet[4];
	Rect[] backRects = new Rect[4];
	Rect[] tileRects = new Rect[4];
	MahjongTable table = null;
	
	public MahjongSetting(Context context, MahjongTable table) 
	{
		super(context, 350, 260);
		this.table = table;
		backgroundTheme = GameUtils.getInt("game_mj_back", 0);
		tileTheme = GameUtils.getInt("game_mj_color", 0);
		savedBackground = backgroundTheme;
		savedTile = tileTheme;
		// Slots are 81 px apart from x=15, backgrounds on the upper row and tile colours below.
		int x = 15;
		for(int i=0; i<4; i++)
		{
			backRects[i] = new Rect(x, 52, x+76, 104);
			// Each tile slot is 49×59 and sits 15 px into its column; slot 2 is
			// (192,125)-(241,184).
			tileRects[i] = new Rect(x+15, 125, x+15+49, 184);
			x += 81;
		}
		backSelectImage = new SpriteSheet(GameUtils.loadAssetBitmap("set/select_back1.png"), 1, 1);
		tileSelectImage = new SpriteSheet(GameUtils.loadAssetBitmap("set/select_card1.png"), 1, 1);
		// One strip of four thumbnails, with one column per background index.
		backsImage = new SpriteSheet(GameUtils.loadAssetBitmap("set/backs.png"), 1, 4);
		// Same colour order as table.setTileTheme: 0 yellow, 1 blue, 2 red, 3 green.
		String[] colors = {"yellow", "blue", "red", "green"};
		for(int i=0; i<4; i++)
		{
			tileImages[i] = new SpriteSheet(GameUtils.loadAssetBitmap("public/sparrow/big_" + colors[i] + "/back02_" + colors[i] + ".png"), 1, 1);
		}
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_yellow"))));
		addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_yes2"), new ThemeConfirmListener(this), 80, 205, 68, 36);
		addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_no2"), new PanelCloseListener(this), 204, 205, 68, 36);
	}
	
	public int getBackgroundTheme()
	{
		return backgroundTheme;
	}
	
	public int getTileTheme()
	{
		return tileTheme;
	}
	
	/**
	 * Stores both choices and applies the ones that changed. The first save, when no colour was
	 * stored yet, goes on to the voice dialog.
	 */
	final void commitTheme()
	{
		// Must be read before the put below, because after it the key always exists.
		boolean firstTime = GameUtils.getInt("game_mj_color", -1) < 0;
		GameUtils.putInt("game_mj_color", tileTheme);
		GameUtils.putInt("game_mj_back", backgroundTheme);
		// Only differences trigger table updates, so confirming without changes reloads nothing.
		if(backgroundTheme != savedBackground)
		{
			table.setBackgroundTheme(backgroundTheme);
		}
		if(tileTheme != savedTile)
		{
			table.setTileTheme(tileTheme);
		}
		savedBackground = backgroundTheme;
		savedTile = tileTheme;
		hideCentered();
		// Only the first theme save opens the table's voice dialog, right after this panel is
		// hidden.
		if(firstTime)
		{
			table.exitView.showCentered();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		canvas.setDrawFilter(table.drawFilter);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x5F123456);
		RectF rect = new RectF(8, 11, getWidth()-8, 37);
		canvas.drawRoundRect(rect, 8, 8, paint);
		paint.setTextSize(16);
		paint.setColor(0xFFFFFFFF);
		paint.setTextAlign(Paint.Align.CENTER);
		if(backgroundTheme == 0 && tileTheme == 0)
		{
			canvas.drawText("默认游戏主题", getWidth()/2, 29, paint);
		}
		else
		{
			canvas.drawText("自定义游戏主题", getWidth()/2, 29, paint);
		}
		paint.setColor(0x3FABCDEF);
		// Frame around all four background slots, from (10,47) to (339,109).
		rect.set(backRects[0].left-5, backRects[0].top-5, backRects[3].right+5, backRects[3].bottom+5);
		canvas.drawRoundRect(rect, 8, 8, paint);
		rect.set(tileRects[0].left-5, tileRects[0].top-5, tileRects[3].right+5, tileRects[3].bottom+5);
		canvas.drawRoundRect(rect, 8, 8, paint);
		for(int i=0; i<4; i++)
		{
			// The selection image is drawn first, so the thumbnail below it is painted on top.
			if(backgroundTheme == i)
			{
				backSelectImage.drawFrame(canvas, 0, 0, backRects[i].left, backRects[i].top, backRects[i].width(), backRects[i].height());
			}
			if(tileTheme == i)
			{
				tileSelectImage.drawFrame(canvas, 0, 0, tileRects[i].left, tileRects[i].top, tileRects[i].width(), tileRects[i].height());
			}
			// Column i of backs.png is drawn inset 10×9 px and shrunk by 19×18 px within its slot.
			backsImage.drawFrame(canvas, 0, i, backRects[i].left+10, backRects[i].top+9, backRects[i].width()-19, backRects[i].height()-18);
			tileImages[i].drawFrame(canvas, 0, 0, tileRects[i].left+11, tileRects[i].top+11, 27, 39);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if(super.onTouchEvent(event))
		{
			return true;
		}
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int touchX = (int)event.getX();
			int touchY = (int)event.getY();
			for(int i=0; i<4; i++)
			{
				// Slots are checked in index order, background before tile, and the first hit ends
				// the search.
				if(backRects[i].contains(touchX, touchY))
				{
					backgroundTheme = i;
					GameUtils.playSound("sound/check.wav");
					break;
				}
				if(tileRects[i].contains(touchX, touchY))
				{
					tileTheme = i;
					GameUtils.playSound("sound/check.wav");
					break;
				}
			}
			// Redraws even when the touch missed every slot.
			invalidate();
		}
		// Consumes every event, so touches never pass through the dialog.
		return true;
	}
}

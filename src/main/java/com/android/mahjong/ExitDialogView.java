/*
 * Shows eight voice-set tiles in a fixed 260×280 panel, keeps the highlighted one in voiceType and
 * stores it on confirm. A touch picks a tile, onDraw rebuilds the title and the highlight from
 * voiceType, and commitVoice writes the preference, tells the table to switch sounds and hides the
 * panel. The constructor itself ends with commitVoice, so building the dialog already applies the
 * stored set.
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
 * Voice pack dialog: eight voice sets in two columns of four. The choice is stored under
 * "game_mj_peiying" and handed to table.startAutoPlay, which reloads the sounds.
 */
public class ExitDialogView extends PanelLayout
{
	/**
	 * Never reassigned here, so the default set is index 0; the title shows 默认 only while
	 * voiceType equals it.
	 */
	int defaultType = 0;
	int voiceType = 0;
	SpriteSheet[] normalImages = new SpriteSheet[8];
	SpriteSheet[] selectedImages = new SpriteSheet[8];
	Rect[] voiceRects = new Rect[8];
	MahjongTable table = null;
	
	public ExitDialogView(Context context, MahjongTable table) 
	{
		super(context, 260, 280);
		this.table = table;
		// A stored value outside 0-7 is replaced by the default and written back.
		voiceType = GameUtils.getInt("game_mj_peiying", defaultType);
		if(voiceType < 0 || voiceType >= 8)
		{
			voiceType = defaultType;
			GameUtils.putInt("game_mj_peiying", defaultType);
		}
		// Column 0 starts at x=18 and column 1 at x=136. Rows start at y=45 and step by 46, so
		// slot 5 is (136,91)-(244,132).
		int x = 18;
		int y = 45;
		for(int i=0; i<8; i++)
		{
			voiceRects[i] = new Rect(x, y, x+108, y+41);
			y += 46;
			// After the fourth slot the layout moves to the second column, and y goes back to the
			// top row.
			if(i == 3)
			{
				x += 118;
				y = 45;
			}
		}
		// Name order matches the voice index. Each name gives a normal image ying_X.png and a
		// selected image ying_X1.png.
		String[] names = {"pt", "db", "sc", "cs", "gd", "sh", "mn", "kj"};
		for(int i=0; i<8; i++)
		{
			normalImages[i] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_" + names[i] + ".png"), 1, 1);
			selectedImages[i] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_" + names[i] + "1.png"), 1, 1);
		}
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_yellow2"))));
		// After the loop y is 229, so the buttons sit just below the last row.
		addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_yes2"), new VoiceConfirmListener(this), 50, y+2, 70, 36);
		addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_no2"), new PanelCloseListener(this), 142, y+2, 70, 36);
		// The sounds of the stored voice set are loaded once at start.
		commitVoice();
	}
	
	/**
	 * Maps a voice index to its sound folder; anything outside 0-7 gives "pt".
	 */
	public static String voicePrefix(int type)
	{
		switch(type)
		{
		case 1:
			return "db";
		case 2:
			return "sc";
		case 3:
			return "cs";
		case 4:
			return "yy";
		case 5:
			return "sh";
		case 6:
			return "mn";
		case 7:
			return "kj";
		default:
			return "pt";
		}
	}
	
	public int getVoiceType()
	{
		return voiceType;
	}
	
	/**
	 * Stores the choice, reloads the sounds through the table and closes.
	 */
	final void commitVoice()
	{
		GameUtils.putInt("game_mj_peiying", voiceType);
		table.startAutoPlay(voiceType);
		hideCentered();
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		canvas.setDrawFilter(table.drawFilter);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x5F123456);
		// Translucent title band across the panel, inset 8 px on each side.
		RectF rect = new RectF(8, 11, getWidth()-8, 37);
		canvas.drawRoundRect(rect, 8, 8, paint);
		paint.setTextSize(16);
		paint.setColor(0xFFFFFFFF);
		paint.setTextAlign(Paint.Align.CENTER);
		if(voiceType == defaultType)
		{
			canvas.drawText("默认游戏配音", getWidth()/2, 29, paint);
		}
		else
		{
			canvas.drawText("自定义游戏配音", getWidth()/2, 29, paint);
		}
		for(int i=0; i<8; i++)
		{
			// Only the slot equal to voiceType uses its highlighted image.
			SpriteSheet image = (i == voiceType) ? selectedImages[i] : normalImages[i];
			image.drawFrame(canvas, 0, 0, voiceRects[i].left, voiceRects[i].top, voiceRects[i].width(), voiceRects[i].height());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// If PanelLayout's own handling consumes the touch, tile hit-testing is skipped.
		if(super.onTouchEvent(event))
		{
			return true;
		}
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			for(int i=0; i<8; i++)
			{
				// Slots do not overlap, so the first hit is the only hit. The choice stays on
				// screen only until commitVoice stores it.
				if(voiceRects[i].contains((int)event.getX(), (int)event.getY()))
				{
					voiceType = i;
					GameUtils.playSound("sound/check.wav");
					invalidate();
					break;
				}
			}
		}
		// Consumes every event, so touches never pass through the dialog.
		return true;
	}
}

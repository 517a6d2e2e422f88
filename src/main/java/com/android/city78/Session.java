/*
 * A panel for picking a game rule, hit-testing touches against item rectangles and drawing them as
 * labeled boxes for Majiang or as sprite pairs for Zipai. The chosen index lives in static
 * selectedRule, is stored per game under the game name plus "game_rule", and is read by the static
 * getRuleName and getSessionType to give the rule's display name or code. A release on an item
 * selects it; when the index differs from savedRule it is saved and enterGame is called on the
 * room list, and hideCentered runs either way.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

public class Session extends PanelLayout {
	/**
	 * The name, title and code arrays line up by index: Majiang index 1 pairs rule name entry 1
	 * with code 5.
	 */
	final static String majiangRuleNames[] = {
		"\u56fd\u6807", "\u56db\u5ddd", "\u957f\u6c99", "\u5e7f\u4e1c", "\u8d35\u5dde", "\u6c5f\u897f"
	};
	final static String majiangNames[] = {
		"\u9ebb\u5c06\u8fbe\u4eba\u79c0", "\u56db\u5ddd\u9ebb\u5c06", "\u957f\u6c99\u9ebb\u5c06", "\u5e7f\u4e1c\u9ebb\u5c06", "\u8d35\u5dde\u9ebb\u5c06", "\u6c5f\u897f\u9ebb\u5c06"
	};
	final static int majiangRuleCodes[] = {
		2, 5, 6, 7, 8, 9
	}; 
	final static String dezhouRuleNames[] = {
		"\u5fb7\u5dde\u6251\u514b"
	};
	final static String dezhouNames[] = {
		"\u5fb7\u5dde\u6251\u514b"
	};
	final static int dezhouRuleCodes[] = {
		1
	};
	final static String zipaiRuleNames[] = {
		"\u5b57\u724c", "\u8dd1\u80e1\u5b50", "\u504e\u9ebb\u96c0", "\u5fb7\u5dde\u6251\u514b"
	};
	final static String zipaiNames[] = {
		"\u5b57\u724c", "\u8dd1\u80e1\u5b50", "\u504e\u9ebb\u96c0", "\u5fb7\u5dde\u6251\u514b"
	};
	final static int zipaiRuleCodes[] = {
		3, 4, 8, 1
	};	
	static int defaultRule = 0;
	/**
	 * Static, so every Session and the static lookups share them; savedRule is the last value
	 * applied.
	 */
	static int selectedRule = 0, savedRule = 0;
	/**
	 * Set to 6 for Majiang and 4 for Zipai, left at 8 otherwise; the arrays are sized 8 before the
	 * constructor runs, so every count fits.
	 */
	int itemCount = 8;
	RectF itemRects[] = new RectF[itemCount];
	boolean pressed = false;
	/**
	 * Stays on the last touched item after release, so in Zipai mode that item keeps its
	 * highlighted sprite.
	 */
	int pressedIndex = 0;
	boolean majiangMode = false, zipaiMode = false;
	/**
	 * Zipai only: two sprites per rule, normal at index 2i and highlighted at 2i+1.
	 */
	SpriteSheet sprites[] = new SpriteSheet[8];
	RoomListView roomList;
	/**
	 * Returns an empty string when the type is unknown or the index is past the end of its table.
	 */
	public static String getRuleName(String gameType) {
		if(gameType.equals("Majiang")) {
			if(selectedRule < majiangRuleNames.length) {
				return majiangRuleNames[selectedRule];
			}
		} else if(gameType.equals("Dezhou")) {
			if(selectedRule < dezhouRuleNames.length) {
				return dezhouRuleNames[selectedRule];
			}
		} else if(gameType.equals("Zipai")) {
			if(selectedRule < zipaiRuleNames.length) {
				return zipaiRuleNames[selectedRule];
			}
		}
		return "";
	}
	/**
	 * Same lookup against the current game name. When no table entry applies, it falls back to
	 * the game picked on the home carousel (the room list of that game is open).
	 */
	public static int getSessionType() {
		// For example, Zipai with selectedRule 2 returns code 8.
		if(GameUtils.getGameName().equals("Majiang")) {
			if(selectedRule < majiangRuleCodes.length) {
				return majiangRuleCodes[selectedRule];
			}
		} else if(GameUtils.getGameName().equals("Dezhou")) {
			if(selectedRule < dezhouRuleCodes.length) {
				return dezhouRuleCodes[selectedRule];
			}
		} else if(GameUtils.getGameName().equals("Zipai")) {
			if(selectedRule < zipaiRuleCodes.length) {
				return zipaiRuleCodes[selectedRule];
			}
		}
		return GameUtils.getClient().homeView.cardView.selectedIndex;
	}
	public Session(Context context, RoomListView roomList) {
		super(context);
		this.roomList = roomList;
		if(GameUtils.getGameName().contains("Majiang")) {
			majiangMode = true; zipaiMode = false;
			itemCount = 6;
		} else if(GameUtils.getGameName().contains("Zipai")) {
			majiangMode = false; zipaiMode = true;
			itemCount = 4;
			sprites[0] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/gm_zp1.png"));
			sprites[1] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/gm_zp2.png"));
			sprites[2] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/gm_phz1.png"));
			sprites[3] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/gm_phz2.png"));
			sprites[4] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/gm_wmq1.png"));
			sprites[5] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/gm_wmq2.png"));
			sprites[6] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/gm_dz1.png"));
			sprites[7] = new SpriteSheet(GameUtils.loadAssetBitmap("zipai/gm_dz2.png"));
			
		}
		int x, y;
		// Reads the stored index, -1 when absent; an index outside 0 to itemCount-1 is reset to 0
		// and written back.
		selectedRule = GameUtils.getInt(GameUtils.getGameName() + "game_rule", -1);
		// Market id 1008 forces index 2 before the range check.
		if(GameUtils.getMarketId() == 1008) {
			selectedRule = 2;
		}
		if(selectedRule >= 0 && selectedRule < itemCount) {
			
		} else {
			selectedRule = 0;
			GameUtils.putInt(GameUtils.getGameName() + "game_rule", selectedRule);
		}		
		// Starting savedRule at the loaded rule means tapping the current item later only hides
		// the panel.
		savedRule = selectedRule;
		pressedIndex = selectedRule;
		// Default grid: 60 by 36 boxes 70 pixels apart from (15, 53), with a row break only after
		// index 2, so index 3 starts at (15, 109) and every later item shares that row.
		x = 15; y = 53;
		for(int i = 0; i < itemCount; i++) {
			itemRects[i] = new RectF(x, y, x + 60, y + 36);
			x += 70;
			if(i == 2) {
				y += 56;
				x = 15;
			}
		}
		if(zipaiMode) {
			y = 52;
			for(int i = 0; i < itemCount; i++) {
				itemRects[i].set(67, y, 182, y + 47);
				y += 56;
			}
			// The final Zipai layout is a 2 by 2 grid of 115 by 47 cells at (15, 66), (140, 66),
			// (15, 133) and (140, 133).
			x = 15; y = 66;
			for(int i = 0; i < itemCount; i++) {
				itemRects[i].set(x, y, x + 115, y + 47);
				x += 125;
				if(i == 1) {
					y += 67;
					x = 15;
				}
			}
		}
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "select_game"))));
	}
	
	/**
	 * Saving and enterGame only happen when the choice changed; the panel hides in both cases.
	 */
	private void applyRule() {
		if(selectedRule != savedRule) {
			savedRule = selectedRule;
			GameUtils.putInt(GameUtils.getGameName() + "game_rule", selectedRule);
			roomList.enterGame();
			hideCentered();
		} else {
			hideCentered();
		}
	}
	
	@Override
	public void hideCentered() {
		// Calls hideView only while the panel and its ancestors are visible.
		if(this.isShown()) {
			GameUtils.hideView(this, 150, 130);	
		}
	}
	
	@Override
	public void showCentered() {
		GameUtils.showView(this, 150, 130);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x5F123456);
		RectF rect = new RectF(8, 10, this.getWidth() - 8, 37);		
		paint.setTextSize(16);
		paint.setColor(0xFFFFFFFF);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0x3FABCDEF);
		paint.setStrokeWidth(4);
		paint.setColor(0x3FDF8040);
		paint.setTextSize(20);
		// Only Majiang and Zipai draw items; any other mode shows just the background image.
		if(majiangMode) {
			for(int i = 0; i < majiangRuleNames.length; i++) {
				rect.set(itemRects[i].left - 2, itemRects[i].top - 2, itemRects[i].right + 2, itemRects[i].bottom + 2);
				paint.setStrokeWidth(4);
				// Outline color by state: yellow while pressed, orange for the selected rule,
				// otherwise a filled blue-grey box with a thinner outline.
				if(pressed && pressedIndex == i) {
					paint.setColor(0xFFFFFF00);
				} else if(selectedRule == i) {
					paint.setColor(0xFFFF8040);
				} else {
					paint.setStrokeWidth(2);
					paint.setColor(0x8F5F80A0);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(itemRects[i], 4, 4, paint);
				}
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRoundRect(itemRects[i], 4, 4, paint);		
				paint.setColor(0xAFFFFFFF);			
				paint.setStrokeWidth(0);
				paint.setStyle(Paint.Style.FILL);
				// The label is centered horizontally, with its baseline 25 pixels below the box
				// top.
				canvas.drawText(majiangRuleNames[i], itemRects[i].left + itemRects[i].width() / 2, itemRects[i].top + 25, paint);
			}		
		} else if(zipaiMode) {
			// each rule has a normal and a highlighted sprite
			for(int i = 0; i < zipaiRuleNames.length; i++) {
				if(pressedIndex == i)
					sprites[i * 2 + 1].draw(canvas, (int)itemRects[i].left, (int)itemRects[i].top, (int)itemRects[i].width(), (int)itemRects[i].height());
				else	
					sprites[i * 2].draw(canvas, (int)itemRects[i].left, (int)itemRects[i].top, (int)itemRects[i].width(), (int)itemRects[i].height());
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the base panel consumes never reach the item hit-test.
		if(super.onTouchEvent(event))
			return true;
		int action = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();
		switch(action) {
		// Down and move only track which item is under the finger; nothing is selected until
		// release.
		case MotionEvent.ACTION_DOWN:
			pressed = false;
			for(int i = 0; i < itemCount; i++) {
				if(itemRects[i].contains(x, y)) {
					pressed = true;
					pressedIndex = i;
					break;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			pressed = false;
			for(int i = 0; i < itemCount; i++) {
				if(itemRects[i].contains(x, y)) {
					pressed = true;
					pressedIndex = i;
					break;
				}
			}
			break;
		// A release over an item selects and applies it; a release elsewhere keeps the current
		// rule.
		case MotionEvent.ACTION_UP:
			pressed = false;
			for(int i = 0; i < itemCount; i++) {
				if(itemRects[i].contains(x, y)) {
					GameUtils.playSound("sound/check.wav");
					pressed = true;
					pressedIndex = i;
					selectedRule = i;
					applyRule();
					break;
				}
			}
			if(pressed) {
				pressed = false;
			}
		}
		// Redraws after every event and consumes it so nothing behind the panel sees it.
		invalidate();
		return true;
	}

}

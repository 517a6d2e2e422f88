/*
 * A settings panel offers two rows of choices: four background themes and five card-back colours.
 * A pair of radio buttons below them picks a large or small hand layout. Touches update backIndex
 * and colorIndex and redraw. apply() stores both values and calls the host only for the ones that
 * differ from the last applied values, then hides the panel. When the colour is being chosen for
 * the first time, apply() also shows the host's accompaniment panel. The radio listeners write the
 * layout choice straight into a static field, independent of apply().
 */
package com.android.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RadioButton;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

public class CardDialog extends PanelLayout {
	
	/**
	 * Shared by all instances: 0 is the large layout and 1 the small one. It is read through
	 * getLayoutType().
	 */
	static int layoutType = 0;
	
	int defaultBack = 0;
	int defaultColor = 0;
	
	int backIndex = 0;
	int colorIndex = 0;
	
	/**
	 * Last values pushed to the host; apply() compares against them to skip redundant
	 * setBackgroundTheme and loadCardSkin calls.
	 */
	int appliedBack = 0;
	int appliedColor = 0;
	
	boolean touchEnabled = true;
	
	/**
	 * Set when no colour was stored at construction; it makes the next apply() treat the confirm
	 * as the first one.
	 */
	boolean firstUse = false;
	
	SpriteSheet backSelector = null;
	SpriteSheet cardSelector = null;
	SpriteSheet backSprites = null;
	SpriteSheet[] cardBackImages = new SpriteSheet[5];
	
	Rect[] backRects = new Rect[4];
	Rect[] cardRects = new Rect[5];
	RadioButton bigLayoutRadio;
	RadioButton smallLayoutRadio;
	Button yesButton;
	
	ZipaiGameView host = null;
	
	public static int getLayoutType() {
		return layoutType;
	}
	
	public CardDialog(Context context, ZipaiGameView gameView) {
		super(context);
		host = gameView;
		backIndex = GameUtils.getInt("game_zp_back", -1);
		colorIndex = GameUtils.getInt("game_zp_color", -1);
		// Only the colour key decides first use; the stored back is reset alongside it.
		if (colorIndex < 0) {
			firstUse = true;
			backIndex = defaultBack;
			colorIndex = defaultColor;
			GameUtils.putInt("game_zp_back", defaultBack);
			GameUtils.putInt("game_zp_color", defaultColor);
		}
		appliedBack = backIndex;
		appliedColor = colorIndex;
		
		// Backgrounds: four 76x52 rects with lefts 16, 97, 178 and 259 and top 52. Cards: five
		// 49x59 rects with lefts 15, 83, 151, 219 and 287 and top 125.
		int x = 15;
		for (int i = 0; i < 4; i++) {
			backRects[i] = new Rect(x + 1, 52, x + 1 + 76, 104);
			x += 81;
		}
		int y = 15;
		for (int i = 0; i < 5; i++) {
			cardRects[i] = new Rect(y, 125, y + 49, 184);
			y += 68;
		}
		
		backSelector = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/select_back1.png"), 1, 1);
		cardSelector = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/select_card1.png"), 1, 1);
		// drawScaled later takes frame (0, i) from this sheet, one cell per background index.
		backSprites = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/backs.png"), 1, 4);
		cardBackImages[0] = new SpriteSheet(
				GameUtils.loadAssetBitmap("zipai/zp_yellow_card_back.png"), 1, 1);
		cardBackImages[1] = new SpriteSheet(
				GameUtils.loadAssetBitmap("zipai/zp_blue_card_back.png"), 1, 1);
		cardBackImages[2] = new SpriteSheet(
				GameUtils.loadAssetBitmap("zipai/zp_red_card_back.png"), 1, 1);
		cardBackImages[3] = new SpriteSheet(
				GameUtils.loadAssetBitmap("zipai/zp_green_card_back.png"), 1, 1);
		cardBackImages[4] = new SpriteSheet(
				GameUtils.loadAssetBitmap("zipai/zp_gray_card_back.png"), 1, 1);
		
		setBackgroundDrawable(new BitmapDrawable(GameUtils
				.loadBitmap(GameUtils.getResId(
						"drawable", "box_yellow"))));
		bigLayoutRadio = new RadioButton(context);
		bigLayoutRadio.setText("大子颗粒");
		smallLayoutRadio = new RadioButton(context);
		smallLayoutRadio.setText("小子排列");
		
		// Reloads the stored layout into the static field each time a dialog is built, then
		// mirrors it on the radios.
		layoutType = GameUtils.getInt("game_zp_laytype", 0);
		if (layoutType == 0) {
			bigLayoutRadio.setChecked(true);
			smallLayoutRadio.setChecked(false);
		} else {
			bigLayoutRadio.setChecked(false);
			smallLayoutRadio.setChecked(true);
		}
		bigLayoutRadio.setOnClickListener(new BigLayoutListener(this));
		smallLayoutRadio.setOnClickListener(new SmallLayoutListener(this));
		
		addView(bigLayoutRadio);
		addView(smallLayoutRadio);
		addTextAt("手牌大小：", 28, 199, 100, 20);
		bigLayoutRadio.layout(100, 199, 210, 232);
		smallLayoutRadio.layout(221, 199, 331, 232);
		
		// 4 is View.TEXT_ALIGNMENT_CENTER.
		smallLayoutRadio.setTextAlignment(4);
		yesButton = addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_yes2"),
				new CardApplyListener(this), 80, 238, 68, 36);
		addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_no2"),
				new CardResizeListener(this), 204, 238, 68, 36);
	}
	
	final void apply() {
		// before is -1 on first use, which forces the follow-up panel; otherwise it is the colour
		// stored before this call, which the constructor wrote if it was missing.
		int before = firstUse ? -1 : GameUtils.getInt("game_zp_color", -1);
		firstUse = false;
		GameUtils.putInt("game_zp_color", colorIndex);
		GameUtils.putInt("game_zp_back", backIndex);
		// Example: if only the colour changed from 0 to 3, setBackgroundTheme is skipped and
		// loadCardSkin(3) runs.
		if (backIndex != appliedBack)
			host.setBackgroundTheme(backIndex);
		if (colorIndex != appliedColor)
			host.loadCardSkin(colorIndex);
		appliedBack = backIndex;
		appliedColor = colorIndex;
		hideCentered();
		// first time the card colour is chosen: show the follow-up panel
		if (before < 0)
			host.accompanimentDialog.showCentered();
	}
	
	@Override
	public void hideCentered() {
		if (isShown())
			GameUtils.hideView(this, 150, 130);
	}
	
	@Override
	public void showCentered() {
		GameUtils.showView(this, 150, 130);
	}
	
	public int getBackIndex() {
		return backIndex;
	}
	
	public int getColorIndex() {
		return colorIndex;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(host.drawFilter);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x5F123456);
		RectF rectf = new RectF(8, 11, this.getWidth() - 8, 37);
		canvas.drawRoundRect(rectf, 8, 8, paint);
		paint.setTextSize(16);
		paint.setColor(0xFFFFFFFF);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("游戏主题背景设置", this.getWidth() / 2, 29, paint);
		
		// Each row gets a frame padded 5px, and the loop adds a 2px halo around each cell.
		paint.setColor(0x3FABCDEF);
		rectf.set(backRects[0].left - 5, backRects[0].top - 5,
				backRects[3].right + 5, backRects[3].bottom + 5);
		canvas.drawRoundRect(rectf, 8, 8, paint);
		rectf.set(cardRects[0].left - 5, cardRects[0].top - 5,
				cardRects[4].right + 5, cardRects[4].bottom + 5);
		canvas.drawRoundRect(rectf, 8, 8, paint);
		
		paint.setColor(0x3F123456);
		for (int i = 0; i < 4; i++) {
			rectf.set(backRects[i].left - 2, backRects[i].top - 2,
					backRects[i].right + 2, backRects[i].bottom + 2);
			canvas.drawRoundRect(rectf, 8, 8, paint);
			// The selector is drawn first, so the thumbnail sits on top of it, inset 10 by 9 and
			// scaled to 76-19=57 by 52-18=34.
			if (backIndex == i)
				backSelector.drawFrame(canvas, 0, 0, backRects[i].left,
						backRects[i].top);
			backSprites
					.drawScaled(canvas, 0, i, backRects[i].left + 10,
							backRects[i].top + 9,
							backRects[i].width() - 19,
							backRects[i].height() - 18);
		}
		for (int i = 0; i < 5; i++) {
			rectf.set(cardRects[i].left - 2, cardRects[i].top - 2,
					cardRects[i].right + 2, cardRects[i].bottom + 2);
			canvas.drawRoundRect(rectf, 8, 8, paint);
			if (colorIndex == i)
				cardSelector.drawFrame(canvas, 0, 0, cardRects[i].left,
						cardRects[i].top);
			// Card backs are drawn 24 wide and, using backRects[0]'s height, 52-15=37 tall, inset
			// 13 by 11.
			cardBackImages[i].drawScaled(canvas, 0, 0,
					cardRects[i].left + 13, cardRects[i].top + 11, 24,
					backRects[0].height() - 15);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!super.onTouchEvent(event)) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (touchEnabled) {
					// The point is tested against both rows separately. The rows do not overlap
					// vertically (52-104 against 125-184), so at most one index changes per touch.
					for (int i = 0; i < 4; i++) {
						if (backRects[i].contains(x, y)) {
							backIndex = i;
							GameUtils.playSound("sound/check.wav");
							break;
						}
					}
					for (int i = 0; i < 5; i++) {
						if (cardRects[i].contains(x, y)) {
							colorIndex = i;
							GameUtils.playSound("sound/check.wav");
							break;
						}
					}
					invalidate();
				}
			}
		}
		return true;
	}
}

/*
 * A panel offers four voice-over options, laid out as two columns of two, and a touch on an option
 * selects it and redraws. The confirm button calls apply(), which stores the choice under a key
 * built from the host's game type, passes the index to host.startRefreshThread and hides the
 * panel. The constructor reads the stored index and falls back to a default when it is missing or
 * outside 0..3. It then calls apply() once so the host receives the initial index. The cancel
 * button only hides the panel, so a touched but unconfirmed selectedIndex stays as it is.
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

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

public class AccompanimentDialog extends PanelLayout {
	
	/**
	 * Fallback option used when no valid stored index exists: 0 for game type 4, otherwise 2.
	 */
	int defaultIndex = 2;
	
	int selectedIndex = 0;
	/**
	 * Index most recently committed by apply().
	 */
	int appliedIndex = 0;
	
	boolean touchEnabled = true;
	
	/**
	 * Indexed by option; indexes 1 and 3 load the same pair of images.
	 */
	SpriteSheet[] normalImages = new SpriteSheet[4];
	SpriteSheet[] selectedImages = new SpriteSheet[4];
	
	/**
	 * Hit and draw areas for each option, in panel coordinates, filled in by the constructor.
	 */
	Rect[] optionRects = new Rect[4];
	Button yesButton;
	
	ZipaiGameView host = null;
	
	/**
	 * Maps a region kind to the asset suffix used by the option images: 0 gives "cs", 2 gives
	 * "ax", and 1, 3 or any other value gives "pt".
	 */
	public static String suffixFor(int regionKind) {
		String suffix = "pt";
		switch (regionKind) {
		case 0:
			suffix = "cs";
			break;
		case 1:
			suffix = "pt";
			break;
		case 2:
			suffix = "ax";
			break;
		case 3:
			suffix = "pt";
			break;
		}
		return suffix;
	}
	
	public AccompanimentDialog(Context context, ZipaiGameView gameView) {
		super(context);
		host = gameView;
		// A missing value reads as -1, and the range check below replaces it with the default.
		selectedIndex = GameUtils.getInt("game_wmq_peiying" + host.getRoomInfo().gameType, -1);
		if (selectedIndex < 0 || selectedIndex >= 4) {
			if (host.getRoomInfo().gameType == 4) {
				defaultIndex = 0;
			} else {
				defaultIndex = 2;
			}
			selectedIndex = defaultIndex;
			// Writes the default back, so the next read finds a valid index.
			GameUtils.putInt("game_wmq_peiying" + host.getRoomInfo().gameType, defaultIndex);
		}
		appliedIndex = selectedIndex;
		
		// Trace: options 0 and 1 get tops 81 and 129 at x 28; after i == 1, x moves to 156 and y
		// resets to 81, so options 2 and 3 get tops 81 and 129. Each rect is 108x41, and y ends at
		// 177.
		int x = 28, y = 81;
		for (int i = 0; i < 4; i++) {
			optionRects[i] = new Rect(x, y, x + 108, y + 41);
			y += 48;
			if (i == 1) {
				x += 128;
				y = 81;
			}
		}
		
		normalImages[1] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/ying_pt.png"), 1, 1);
		selectedImages[1] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/ying_pt1.png"), 1, 1);
		normalImages[0] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/ying_cs.png"), 1, 1);
		selectedImages[0] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/ying_cs1.png"), 1, 1);
		normalImages[3] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/ying_pt.png"), 1, 1);
		selectedImages[3] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/ying_pt1.png"), 1, 1);
		normalImages[2] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/ying_ax.png"), 1, 1);
		selectedImages[2] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/ying_ax1.png"), 1, 1);
		
		setBackgroundDrawable(new BitmapDrawable(GameUtils
				.loadBitmap(GameUtils.getResId(
						"drawable", "box_yellow2"))));
		// y is 177 after the grid loop, so both buttons have their top at 189.
		yesButton = addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_yes2"),
				new AccompanimentApplyListener(this), 50, y + 12, 70, 36);
		addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_no2"),
				new AccompanimentResizeListener(this), 172, y + 12, 70, 36);
		// Pushes the initial index to the host; the hideCentered call inside apply() acts only
		// when the panel is shown.
		apply();
	}
	
	final void apply() {
		appliedIndex = selectedIndex;
		GameUtils.putInt("game_wmq_peiying" + host.getRoomInfo().gameType, selectedIndex);
		host.startRefreshThread(selectedIndex);
		hideCentered();
	}
	
	@Override
	public void hideCentered() {
		// Calls hideView only when the view is currently shown.
		if (isShown())
			GameUtils.hideView(this, 150, 100);
	}
	
	public int getSelected() {
		return selectedIndex;
	}
	
	@Override
	public void showCentered() {
		GameUtils.showView(this, 150, 100);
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
		canvas.drawText("游戏配音设置", this.getWidth() / 2, 29, paint);
		
		// Each column gets a translucent frame that runs from 36px above its top option to 10px
		// below its bottom option, with 7px of padding at the sides.
		paint.setColor(0x3F1B2D8F);
		rectf.set(optionRects[0].left - 7, optionRects[0].top - 36,
				optionRects[0].right + 7, optionRects[1].bottom + 10);
		canvas.drawRoundRect(rectf, 6, 6, paint);
		rectf.set(optionRects[2].left - 7, optionRects[2].top - 36,
				optionRects[2].right + 7, optionRects[3].bottom + 10);
		canvas.drawRoundRect(rectf, 6, 6, paint);
		
		// A header strip sits above each column, and the column labels below are drawn 16px above
		// the top option.
		paint.setColor(0x2FABCDEF);
		rectf.set(optionRects[0].left - 5, optionRects[0].top - 34,
				optionRects[0].right + 5, optionRects[0].top - 8);
		canvas.drawRoundRect(rectf, 3, 3, paint);
		rectf.set(optionRects[2].left - 5, optionRects[2].top - 34,
				optionRects[2].right + 5, optionRects[2].top - 8);
		canvas.drawRoundRect(rectf, 3, 3, paint);
		
		paint.setColor(0xFF123456);
		canvas.drawText("长沙配音", optionRects[0].left
				+ (optionRects[0].right - optionRects[0].left) / 2,
				optionRects[0].top - 16, paint);
		canvas.drawText("安乡配音", optionRects[2].left
				+ (optionRects[2].right - optionRects[2].left) / 2,
				optionRects[2].top - 16, paint);
		// The current selection draws its selected image. Both branches size the draw to half of
		// the selected image's width and height.
		for (int i = 0; i < 4; i++) {
			if (selectedIndex == i)
				selectedImages[i].drawScaled(canvas, 0, 0, optionRects[i].left,
						optionRects[i].top, selectedImages[i].getWidth() / 2,
						selectedImages[i].getHeight() / 2);
			else
				normalImages[i].drawScaled(canvas, 0, 0, optionRects[i].left,
						optionRects[i].top, selectedImages[i].getWidth() / 2,
						selectedImages[i].getHeight() / 2);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handles the touch only when the base class did not consume it. It returns true either
		// way, so the panel keeps receiving the gesture.
		if (!super.onTouchEvent(event)) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (touchEnabled) {
					// The first rect that contains the point wins. A touch outside every option
					// leaves the selection unchanged but still triggers a redraw.
					for (int i = 0; i < 4; i++) {
						if (optionRects[i].contains(x, y)) {
							selectedIndex = i;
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

/*
 * A theme picker with four table-back options and four tile-colour options. The constructor reads
 * the stored indices and lays out the option boxes. Touches change backIndex and colorIndex, and
 * onDraw shows the current choice. saveSettings compares the current indices with savedBack and
 * savedColor, writes them to preferences, and pushes only the changed parts to the controller. The
 * first save also opens the controller's sound panel.
 */
package com.android.mahjong3;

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

public class ThemeSettingsView extends PanelLayout {
	/**
	 * The title is compared against these defaults, not against the stored choice.
	 */
	int defaultBack = 0;
	int defaultColor = 0;

	int backIndex = 0;
	int colorIndex = 0;

	/**
	 * Last persisted indices; saveSettings uses them to detect changes and to decide what to push
	 * to the controller.
	 */
	int savedBack = 0;
	int savedColor = 0;

	boolean touchEnabled = true;

	SpriteSheet backImage = null;
	SpriteSheet selectCardImage = null;
	SpriteSheet backsSheet = null;
	SpriteSheet backImages[] = new SpriteSheet[4];

	Rect backRects[] = new Rect[4];
	Rect colorRects[] = new Rect[4];

	MahjongTable controller = null;

	Button confirmButton;

	public ThemeSettingsView(Context context, MahjongTable ctrl) {
		super(context);
		controller = ctrl;

		backIndex = GameUtils.getInt("game_mj_back", defaultBack);
		colorIndex = GameUtils.getInt("game_mj_color", defaultColor);

		savedBack = backIndex;
		savedColor = colorIndex;

		int startx = 15;
		// Back boxes start at x 15, 96, 177 and 258, are 76 by 52, and sit at y 52..104; colour
		// boxes are inset by 15, 49 wide, at y 125..184.
		for (int i = 0; i < 4; i++) {
			backRects[i] = new Rect(startx, 52, startx + 76, 104);
			colorRects[i] = new Rect(startx + 15, 125, startx + 15 + 49, 184);
			startx += 81;
		}

		backImage = new SpriteSheet(GameUtils.loadAssetBitmap("set/select_back1.png"), 1, 1);
		selectCardImage = new SpriteSheet(GameUtils.loadAssetBitmap("set/select_card1.png"),
				1, 1);

		// One sheet holding the four back thumbnails, which onDraw picks by i.
		backsSheet = new SpriteSheet(GameUtils.loadAssetBitmap("set/backs.png"), 1, 4);

		backImages[0] = new SpriteSheet(
				GameUtils.loadAssetBitmap("public/sparrow/big_yellow/back02_yellow.png"), 1,
				1);
		backImages[1] = new SpriteSheet(
				GameUtils.loadAssetBitmap("public/sparrow/big_blue/back02_blue.png"), 1, 1);
		backImages[2] = new SpriteSheet(
				GameUtils.loadAssetBitmap("public/sparrow/big_red/back02_red.png"), 1, 1);
		backImages[3] = new SpriteSheet(
				GameUtils.loadAssetBitmap("public/sparrow/big_green/back02_green.png"), 1, 1);

		this.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils
				.getResId("drawable", "box_yellow"))));

		confirmButton = this.addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_yes2"), new SaveClickListener(this),
				80, 205, 68, 36);

		this.addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_no2"),
				new CloseClickListener(this), 204, 205, 68, 36);

	}

	final void saveSettings() {
		if (backIndex != savedBack || colorIndex != savedColor) {
			int preVal = GameUtils.getInt("game_mj_color", -1);
			GameUtils.putInt("game_mj_color", colorIndex);
			GameUtils.putInt("game_mj_back", backIndex);
			// Only the part that changed is pushed to the controller.
			if (backIndex != savedBack)
				controller.setTableStyle(backIndex);
			if (colorIndex != savedColor)
				controller.setTileTheme(colorIndex);

			savedBack = backIndex;
			savedColor = colorIndex;

			this.hideCentered();
			// 首次保存主题时接着打开设置面板
			if (preVal < 0) {
				controller.soundSettings.showCentered();
			}
		} else {
			this.hideCentered();
		}
	}

	@Override
	public void hideCentered() {
		if (!this.isShown()) {
			return;
		}
		GameUtils.hideView(this, 150, 130);
	}

	public int getBackIndex() {
		return backIndex;
	}

	@Override
	public void showCentered() {
		GameUtils.showView(this, 150, 130);
	}

	public int getColorIndex() {
		return colorIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(controller.drawFilter);
		Paint pt = new Paint();
		pt.setAntiAlias(true);

		pt.setColor(0x5F123456);
		RectF rfTitle = new RectF(8, 11, this.getWidth() - 8, 37);
		canvas.drawRoundRect(rfTitle, 8, 8, pt);

		pt.setTextSize(16.0f);
		pt.setColor(0xffffffff);
		pt.setTextAlign(Paint.Align.CENTER);

		// Shows the default title only while both indices are 0.
		if (backIndex == defaultBack && colorIndex == defaultColor) {
			canvas.drawText("默认游戏主题", this.getWidth() / 2, 29, pt);
		} else {
			canvas.drawText("自定义游戏主题", this.getWidth() / 2, 29, pt);
		}

		pt.setColor(0x3FABCDEF);
		rfTitle.set(backRects[0].left - 5, backRects[0].top - 5,
				backRects[3].right + 5, backRects[3].bottom + 5);
		canvas.drawRoundRect(rfTitle, 8, 8, pt);

		rfTitle.set(colorRects[0].left - 5, colorRects[0].top - 5,
				colorRects[3].right + 5, colorRects[3].bottom + 5);
		canvas.drawRoundRect(rfTitle, 8, 8, pt);

		pt.setColor(0x3F123456);
		for (int i = 0; i < 4; i++) {
			rfTitle.set(backRects[i].left - 2, backRects[i].top - 2,
					backRects[i].right + 2, backRects[i].bottom + 2);
			canvas.drawRoundRect(rfTitle, 8, 8, pt);

			rfTitle.set(colorRects[i].left - 2, colorRects[i].top - 2,
					colorRects[i].right + 2, colorRects[i].bottom + 2);
			canvas.drawRoundRect(rfTitle, 8, 8, pt);

			// The selection frame is drawn before the thumbnail, so it sits behind it.
			if (backIndex == i) {
				backImage.drawFrame(canvas, 0, 0, backRects[i].left,
						backRects[i].top);
			}
			if (colorIndex == i) {
				selectCardImage.drawFrame(canvas, 0, 0, colorRects[i].left,
						colorRects[i].top);
			}
			// Each thumbnail is inset into its box; a 76 by 52 box gives a 57 by 34 image at
			// offset 10, 9.
			backsSheet.drawFrameScaled(canvas, 0, i, backRects[i].left + 10,
					backRects[i].top + 9, backRects[i].width() - 19,
					backRects[i].height() - 18);
			backImages[i].drawFrameScaled(canvas, 0, 0, colorRects[i].left + 11,
					colorRects[i].top + 11, 27, 39);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (super.onTouchEvent(event))
			return true;
		int actionCode = event.getAction();
		int startX = (int) event.getX();
		int startY = (int) event.getY();
		switch (actionCode) {
		case MotionEvent.ACTION_DOWN:
			// Only a down event inside a box changes a selection and plays the sound, but every
			// down event triggers a redraw while touch is enabled.
			if (touchEnabled) {
				for (int i = 0; i < 4; i++) {
					// The loop stops at the first box that contains the point, so one tap changes
					// at most one index.
					if (backRects[i].contains(startX, startY)) {
						backIndex = i;
						GameUtils.playSound("sound/check.wav");
						break;
					}
					if (colorRects[i].contains(startX, startY)) {
						colorIndex = i;
						GameUtils.playSound("sound/check.wav");
						break;
					}
				}
				invalidate();
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so touches never pass through the panel.
		return true;
	}
}

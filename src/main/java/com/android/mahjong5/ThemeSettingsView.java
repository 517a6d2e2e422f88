/*
 * Theme picker with four table backgrounds and four tile-back colours, each chosen by tapping its
 * cell while editable. backId and colorId hold the live choice, seeded from the game_mj_back and
 * game_mj_color preferences; savedBackId and savedColorId hold what the table last received.
 * saveSettings writes both preferences, tells the table only about ids that changed, and opens the
 * language dialog when no colour was stored before. Cancelling only hides the panel, leaving the
 * live ids as picked.
 */
package com.android.mahjong5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

/**
 * 游戏主题设置视图
 * 
 */
public class ThemeSettingsView extends PanelLayout {
	// 默认背景图和主题颜色
	int defaultBackId = 0;
	/**
	 * Both defaults are 0; they are the fallback for a missing preference and decide when the
	 * title reads default.
	 */
	int defaultColorId = 0;

	// 记录选中ID
	int backId = 0;
	int colorId = 0;

	// 已经保存
	int savedBackId = 0;
	/**
	 * Compared with the live ids in saveSettings so the table hears only about changes.
	 */
	int savedColorId = 0;

	boolean editable = true;

	SpriteSheet selectBackImage = null;
	SpriteSheet selectCardImage = null;

	SpriteSheet backsImage = null;
	SpriteSheet[] backImages = null;

	Rect[] backRects = null;
	Rect[] colorRects = null;

	Button yesButton;

	// 指向牌桌对象的引用
	MahjongTable game = null;

	public ThemeSettingsView(Context context, MahjongTable game) {
		super(context);
		this.game = game;

		// 初始化
		selectBackImage = null;
		selectCardImage = null;
		backsImage = null;
		backImages = new SpriteSheet[4];
		backRects = new Rect[4];
		colorRects = new Rect[4];

		// 恢复最后一次保存的主题
		backId = (GameUtils.getInt("game_mj_back", defaultBackId));
		colorId = (GameUtils.getInt("game_mj_color",
				defaultColorId));
		savedBackId = backId;
		savedColorId = colorId;

		// 初始化检测区域数据
		int left = 15;
		// Four columns 81 px apart from x 15: background cells are 76x52 at y 52, colour cells
		// 49x59 inset 15 px at y 125; column 0 gives (15,52)-(91,104) and (30,125)-(79,184).
		for (int index = 0; index < 4; index++) {
			backRects[index] = new Rect(left, 52, left + (76),
					104);
			colorRects[index] = new Rect(left + (15), 125,
					left + (15) + (49), 184);
			left = (0 + (left + 81));
		}

		selectBackImage = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/select_back1.png"), 1, 1);
		selectCardImage = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/select_card1.png"), 1, 1);

		// onDraw picks this sheet's frame by column index, 0 to 3, for each background cell.
		backsImage = new SpriteSheet(GameUtils
				.loadAssetBitmap("set/backs.png"), 1, 4);
		backImages[0] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/big_yellow/back02_yellow.png"), 1, 1);
		backImages[1] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/big_blue/back02_blue.png"), 1, 1);
		backImages[2] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/big_red/back02_red.png"), 1, 1);
		backImages[3] = new SpriteSheet(GameUtils
				.loadAssetBitmap("public/sparrow/big_green/back02_green.png"), 1, 1);

		setBackgroundDrawable(new BitmapDrawable(GameUtils
				.loadBitmap(GameUtils.getResId("drawable", "box_yellow"))));
		yesButton = addLabeledButtonAt(null, GameUtils.getResId("drawable",
				"bt_yes2"), new ThemeSaveListener(this), (0 + 80), (0 + 205),
				(0 + 68), (0 + 36));
		addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_no2"),
				new ThemeCancelListener(this), (0 + 204), (0 + 205), (0 + 68),
				(0 + 36));
	}

	final void saveSettings() {
		// A -1 result means no colour was ever saved; it must be read before the writes below for
		// the first save to be detected.
		int oldColorId = GameUtils.getInt("game_mj_color", -1);
		GameUtils.putInt("game_mj_color", colorId);
		GameUtils.putInt("game_mj_back", backId);
		// 主题变更时通知牌桌
		if (backId != savedBackId) {
			game.setTableBackground(backId);
		}
		if (colorId != savedColorId) {
			game.setTileColor(colorId);
		}
		savedBackId = backId;
		savedColorId = colorId;
		hideCentered();
		// 之前没有保存过主题色时，接着显示下一个对话框
		if (oldColorId < 0) {
			game.languageDialog.showCentered();
		}
	}

	public int getBackId() {
		return (backId);
	}

	public int getColorId() {
		return (colorId);
	}

	// 隐藏窗口
	@Override
	public void hideCentered() {
		if (isShown()) {
			GameUtils.hideView(this, 150, 130);
		}
	}

	// 显示窗口
	@Override
	public void showCentered() {
		GameUtils.showView(this, 150, 130);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(game.drawFilter);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// 画标题栏
		paint.setColor(0x5F123456);
		RectF rectf = new RectF(8.0F, 11.0F, (getWidth() - 8),
				37.0F);
		canvas.drawRoundRect(rectf, 8, 8, paint);
		paint.setTextSize(16.0F);
		paint.setColor((0xFFFFFFFF));
		paint.setTextAlign(Align.CENTER);
		// The title reads default only when both ids equal their defaults.
		if (backId == defaultBackId && colorId == defaultColorId) {
			canvas.drawText(
					"默认游戏主题",
					(getWidth() / (2)), 29.0F, paint);
		} else {
			canvas.drawText(
					"自定义游戏主题",
					(getWidth() / (2)), 29.0F, paint);
		}
		// 边框
		paint.setColor(0x3FABCDEF);
		rectf.set(backRects[0].left - 5, backRects[0].top - 5,
				backRects[3].right + 5, backRects[3].bottom + 5);
		canvas.drawRoundRect(rectf, 8, 8, paint);
		rectf.set(colorRects[0].left - 5, colorRects[0].top - 5,
				colorRects[3].right + 5, colorRects[3].bottom + 5);
		canvas.drawRoundRect(rectf, 8, 8, paint);
		paint.setColor((0x3F123456));

		for (int index = 0; index < 4; index++) {
			rectf.set(backRects[index].left - 2, backRects[index].top - 2,
					backRects[index].right + 2, backRects[index].bottom + 2);
			canvas.drawRoundRect(rectf, 8, 8, paint);
			rectf.set(colorRects[index].left - 2, colorRects[index].top - 2,
					colorRects[index].right + 2, colorRects[index].bottom + 2);
			canvas.drawRoundRect(rectf, 8, 8, paint);
			// Selection overlays are drawn before the previews, so each preview sits on top of its
			// overlay.
			if (backId == index) {
				selectBackImage.drawFrame(canvas, 0, 0, backRects[index].left,
						backRects[index].top);
			}
			if (colorId == index) {
				selectCardImage.drawFrame(canvas, 0, 0, colorRects[index].left,
						colorRects[index].top);
			}
			// Previews are inset 10 px left and 9 px top and shrunk by 19x18, e.g. 57x34 inside a
			// 76x52 cell.
			backsImage.drawScaled(canvas, 0, index,
					backRects[index].left + 10, backRects[index].top + 9,
					backRects[index].width() - 19,
					backRects[index].height() - 18);
			backImages[index].drawScaled(canvas, 0, 0,
					colorRects[index].left + 11, colorRects[index].top + 11, 27,
					39);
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
				// The break makes the first cell holding the point win; the two rows do not
				// overlap vertically, so one tap sets at most one id, and the view redraws on
				// every down event while editable.
				if (editable) {
					for (int index = 0; index < 4; index++) {
						if (backRects[index].contains(x, y)) {
							backId = index;
							GameUtils.playSound("sound/check.wav");
							break;
						} else if (colorRects[index].contains(x, y)) {
							colorId = index;
							GameUtils.playSound("sound/check.wav");
							break;
						}
					}
					invalidate();
				}
				break;
			}
		}
		return (true);
	}
}

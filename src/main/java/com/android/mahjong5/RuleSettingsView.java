/*
 * Shows six mahjong rule switches as a panel; each row has two tappable halves that set or clear
 * that rule while editing is on. The checked flags fold into an int bitmask through
 * computeRuleSet, and applyRuleSet unfolds a mask back into them. savedRules is the reference
 * mask, restored from preferences when the save box was ticked, and currentRules tracks edits.
 * saveRules sends currentRules to the table, and both listeners call storeCheckState before saving
 * or closing.
 */
package com.android.mahjong5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;

/**
 * 麻将规则设置
 */
public class RuleSettingsView extends PanelLayout {
	// 保存的参数
	int savedRules = 0;
	// 当前参数
	int currentRules = 0;
	// 编辑标志
	boolean editing = false;
	// 规则位标志数组
	int[] ruleFlags = new int[6];
	// 每条规则设置
	boolean[] ruleChecked = new boolean[6];

	// 开关按钮
	SpriteSheet[] onImages = new SpriteSheet[12];
	/**
	 * Index 2i holds row i's left-half picture and 2i+1 its right-half picture; onDraw uses one of
	 * each per row, so all twelve slots must be filled.
	 */
	SpriteSheet[] offImages = new SpriteSheet[12];

	// 设置检查区域
	Rect[] ruleRects = new Rect[12];

	// 保存设置选择器
	CheckBox saveCheck = null;
	// 同意任何设置选择器
	CheckBox agreeCheck = null;

	// 用户选择，记录复选框状态
	boolean saveSetting = false;
	boolean agreeSetting = false;

	/**
	 * Both buttons get the same placement, so one is kept visible at a time: confirmButton while
	 * editing, editButton otherwise.
	 */
	Button confirmButton;
	Button editButton;

	// 指向牌桌对象的引用
	MahjongTable game = null;

	public RuleSettingsView(Context context, MahjongTable game) {
		super(context);
		this.game = game;

		// 初始化协助数据
		int left = 15;
		int top = 45;
		// Lays out two columns of three rows; each row has a 100x37 left rect and, 2 px further
		// right, a 100x37 right rect, e.g. row 0 gets (15,45)-(115,82) and (117,45)-(217,82).
		for (int index = 0; index < 6; index++) {
			ruleChecked[index] = false;
			ruleRects[index * 2] = new Rect(left, top, left + (100),
					top + (32 + 5));
			ruleRects[index * 2 + 1] = new Rect(left + (100 + 2), top, left
					+ (100 + 2) + (100), top + (32 + 5));
			top = (0 + (top + 49));
			// After the third row the column moves 208 px right and top resets, so rows 3 to 5
			// start at x 223 with tops 45, 94 and 143; top ends at 192 and places the buttons and
			// boxes below.
			if (index == 2) {
				left = (0 + (left + 208));
				top = 45;
			}
		}

		onImages[0] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_xue_zhang1.png"), 1, 1);
		onImages[1] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_xue_zhang0.png"), 1, 1);
		offImages[0] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_xue_zhang11.png"), 1, 1);
		offImages[1] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_xue_zhang01.png"), 1, 1);
		onImages[6] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_ding_que1.png"), 1, 1);
		onImages[7] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_ding_que0.png"), 1, 1);
		offImages[6] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_ding_que11.png"), 1, 1);
		offImages[7] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_ding_que01.png"), 1, 1);
		onImages[2] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_huang_pai1.png"), 1, 1);
		onImages[3] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_huang_pai0.png"), 1, 1);
		offImages[2] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_huang_pai11.png"), 1, 1);
		offImages[3] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_huang_pai01.png"), 1, 1);
		onImages[8] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_gua_feng1.png"), 1, 1);
		onImages[9] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_gang0.png"), 1, 1);
		offImages[8] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_gua_feng11.png"), 1, 1);
		offImages[9] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_gang01.png"), 1, 1);
		onImages[4] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi1.png"), 1, 1);
		onImages[5] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi0.png"), 1, 1);
		offImages[4] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi11.png"), 1, 1);
		offImages[5] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi01.png"), 1, 1);
		onImages[10] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi_hu1.png"), 1, 1);
		onImages[11] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi_hu0.png"), 1, 1);
		offImages[10] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi_hu11.png"), 1, 1);
		offImages[11] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi_hu01.png"), 1, 1);

		// Rows 1, 3, 4 and 5 start checked; with the flags below the starting mask is
		// 4096|2048|128|16 = 6288.
		ruleChecked[1] = true;
		ruleChecked[3] = true;
		ruleChecked[4] = true;
		ruleChecked[5] = true;
		// Each row owns one distinct bit; these must be set before computeRuleSet runs further
		// down, or the starting savedRules would be 0.
		ruleFlags[0] = 1024;
		ruleFlags[3] = 2048;
		ruleFlags[1] = 4096;
		ruleFlags[4] = 128;
		ruleFlags[2] = 8;
		ruleFlags[5] = 16;
		setBackgroundDrawable(new BitmapDrawable(GameUtils
				.loadBitmap(GameUtils.getResId("drawable", "box_green"))));

		// 按钮
		confirmButton = addLabeledButtonAt(null, GameUtils.getResId(
				"drawable", "bt_save_set"), new RuleSaveListener(this), (0 + 176),
				top + 33, (0 + 85), (0 + 36));
		// Gets the same placement arguments as confirmButton: 176, top + 33 = 225, 85, 36.
		editButton = addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_i_see"),
				new RuleCloseListener(this), (0 + 176), top + 33, (0 + 85),
				(0 + 36));
		// 生成当前参数
		savedRules = computeRuleSet();

		// 保存设置
		saveCheck = new CheckBox(context);
		saveCheck.setTextSize(12.0F);
		saveCheck.setText(("保存我的设置"));
		saveCheck.setTextColor((0xFFFFFFFF));
		saveCheck.setGravity(Gravity.CENTER);
		saveCheck.setButtonDrawable(GameUtils.getResId("drawable",
				"qq_btn_check"));
		addView(saveCheck);

		// 同意任何设置
		agreeCheck = new CheckBox(context);
		agreeCheck.setTextSize(12.0F);
		agreeCheck.setText(("同意任何设置"));
		agreeCheck.setTextColor((0xFFFFFFFF));
		agreeCheck.setGravity(Gravity.CENTER);
		agreeCheck.setButtonDrawable(GameUtils.getResId("drawable",
				"qq_btn_check"));
		addView(agreeCheck);
		saveCheck.layout(60, top + 2, 170, top + 22);
		agreeCheck.layout(260, top + 2, 370, top + 22);

		// 读取复选框保存的状态
		saveSetting = GameUtils.getBoolPref("game_sc_save_set", false);
		agreeSetting = GameUtils.getBoolPref("game_sc_agree_set",
				false);

		// 恢复保存的游戏规则
		if (saveSetting) {
			saveCheck.setChecked(true);
			// A stored mask replaces the default, and a missing key gives 0, clearing every row;
			// applyRuleSet must run after both buttons exist because it toggles them, and false
			// keeps the panel read-only.
			savedRules = GameUtils.getInt("game_sc_set", 0);
			applyRuleSet(savedRules, false);
		}
		if (agreeSetting) {
			agreeCheck.setChecked(true);
		}
		// 初始化
		currentRules = savedRules;

		// 显示按钮
		if (editing) {
			editButton.setVisibility(View.GONE);
		} else {
			// editing is false on every path through the constructor, so the panel opens with only
			// editButton showing.
			confirmButton.setVisibility(View.GONE);
		}
	}

	// 保存用户设置
	final void saveRules() {
		// Outside edit mode this only shows the failure toast and closes; nothing is sent or
		// stored.
		if (!editing) {
			// 不可修改
			GameUtils
					.showToast(("保存设置失败"));
			hideCentered();
		} else {
			// 重新计算规则
			currentRules = computeRuleSet();
			editing = false;
			confirmButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			// The mask is written and becomes the reference only when the save box is ticked;
			// otherwise savedRules keeps its old value and the title reads as custom.
			if (saveCheck.isChecked()) {
				GameUtils
						.putInt("game_sc_set", currentRules);
				savedRules = currentRules;
			}
			game.sendRule(currentRules);
			hideCentered();
		}
	}

	// 隐藏窗口
	@Override
	public void hideCentered() {
		if (isShown()) {
			GameUtils.hideView(this, 220, 140);
		}
	}

	// 应用串行规则集的方法
	public void applyRuleSet(int ruleSet, boolean editable) {
		// currentRules keeps the raw mask, including bits no row owns: 1024|8|1 checks rows 0 and
		// 2, yet currentRules stays 1033 rather than the 1032 computeRuleSet would give.
		currentRules = ruleSet;
		editing = editable;
		if (editing) {
			confirmButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
		} else {
			confirmButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
		}
		for (int index = 0; index < 6; index++) {
			if ((ruleFlags[index] & ruleSet) > 0) {
				ruleChecked[index] = true;
			} else {
				ruleChecked[index] = false;
			}
		}
		invalidate();
	}

	// 保存设置状态
	public boolean getSaveSetting() {
		return (saveSetting);
	}

	@Override
	public void showCentered() {
		GameUtils.showView(this, 220, 140);
	}

	// 同意设置状态
	public boolean getAgreeSetting() {
		return (agreeSetting);
	}

	// 存储复选框状态
	public void storeCheckState() {
		// Both listeners call this before acting, so the box choices reach preferences even when
		// closing without saving rules.
		if (saveCheck.isChecked()) {
			saveSetting = true;
		} else {
			saveSetting = false;
		}
		if (agreeCheck.isChecked()) {
			agreeSetting = true;
		} else {
			agreeSetting = false;
		}
		GameUtils.putPrefBoolean(("game_sc_save_set"),
				saveSetting);
		GameUtils.putPrefBoolean(("game_sc_agree_set"),
				agreeSetting);
	}

	public int getCurrentRules() {
		return (currentRules);
	}

	public int getSavedRules() {
		return (savedRules);
	}

	// 计算通过位检查规则
	public int computeRuleSet() {
		// ORs the bit of every checked row; nothing checked gives 0, and the default rows give
		// 6288.
		int rules = 0x0;
		for (int index = 0; index < 6; index++) {
			if (ruleChecked[index]) {
				rules |= ruleFlags[index];
			}
		}
		return (rules);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(game.drawFilter);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x5F123456);
		RectF rectf = new RectF(8.0F, 11.0F, (getWidth() - 8),
				37.0F);
		canvas.drawRoundRect(rectf, 8, 8, paint);
		paint.setTextSize(16.0F);
		paint.setColor((0xFFFFFFFF));
		paint.setTextAlign(Align.CENTER);
		// The title compares the live mask with savedRules, so any edit that changes the mask
		// shows the custom wording until the two match again.
		if (currentRules == savedRules) {
			canvas.drawText(
					"默认麻将规则设置",
					(getWidth() / (2)), 29.0F, paint);
		} else {
			canvas.drawText(
					"自定义麻将规则设置",
					(getWidth() / (2)), 29.0F, paint);
		}
		paint.setColor((0x5FFFFFFF));
		paint.setTextAlign(Align.RIGHT);
		paint.setColor((0x3FABCDEF));
		for (int index = 0; index < 6; index++) {
			rectf.set(ruleRects[index * 2].left - 2,
					ruleRects[index * 2].top - 2,
					ruleRects[index * 2 + 1].right + 2,
					ruleRects[index * 2 + 1].bottom + 2);
			canvas.drawRoundRect(rectf, 8, 8, paint);
			// A checked row shows offImages on the left half and onImages on the right; an
			// unchecked row uses the other two pictures.
			if (ruleChecked[index]) {
				offImages[(index * 2)].drawScaled(canvas, 0, 0,
						ruleRects[index * 2].left, ruleRects[index * 2].top,
						100, 32 + 5);
				onImages[(index * 2 + 1)].drawScaled(canvas, 0, 0,
						ruleRects[index * 2 + 1].left,
						ruleRects[index * 2 + 1].top, 100, 32 + 5);
			} else {
				onImages[(index * 2)].drawScaled(canvas, 0, 0,
						ruleRects[index * 2].left, ruleRects[index * 2].top,
						100, 32 + 5);
				offImages[(index * 2 + 1)].drawScaled(canvas, 0, 0,
						ruleRects[index * 2 + 1].left,
						ruleRects[index * 2 + 1].top, 100, 32 + 5);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the base class consumes are left to it; the method returns true for every event.
		if (!super.onTouchEvent(event)) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (editing) {
					boolean changed = false;
					for (int index = 0; index < 6; index++) {
						// The left half sets the row and the right half clears it; no two rects
						// overlap, so one down event changes at most one row.
						if (ruleRects[index * 2].contains(x, y)) {
							ruleChecked[index] = true;
							changed = true;
						} else if (ruleRects[index * 2 + 1]
								.contains(x, y)) {
							ruleChecked[index] = false;
							changed = true;
						}
					}
					if (changed) {
						// The mask and sound update only when a rect was hit, but the view redraws
						// on every down event while editing.
						currentRules = computeRuleSet();
						GameUtils.playSound("sound/check.wav");
					}
					invalidate();
				}
				break;
			}
		}
		return (true);
	}
}

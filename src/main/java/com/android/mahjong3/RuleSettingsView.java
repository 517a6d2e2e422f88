/*
 * A settings panel with six two-sided rule toggles, combined into one integer bitmask. The
 * constructor lays out the toggles, loads images, and applies the stored preferences. While
 * editing is true, a touch on either side of a row flips that rule in ruleEnabled and recomputes
 * rules. commitRules then persists the mask when asked and passes it to the controller. loadRules
 * works the other way: it unpacks an external mask into ruleEnabled and decides which of the two
 * buttons is shown. The title and each row's highlight are drawn from rules, savedRules and
 * ruleEnabled.
 */
package com.android.mahjong3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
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

public class RuleSettingsView extends PanelLayout {
	/**
	 * Mask last persisted, or computed from the defaults at construction; onDraw shows the default
	 * title only while rules equals it.
	 */
	int savedRules = 0;
	/**
	 * Current mask; loadRules sets it directly, while touches and commitRules rebuild it from
	 * ruleEnabled.
	 */
	int rules = 0;

	/**
	 * Gates touch editing and commitRules; only loadRules sets it and commitRules clears it.
	 */
	boolean editing = false;

	int ruleFlags[] = new int[6]; // 各规则对应的位标志
	/**
	 * Rule i owns optionRects and images at 2i (enable side) and 2i+1 (disable side).
	 */
	boolean ruleEnabled[] = new boolean[6];

	/**
	 * onDraw shows the selected variant on the side that matches the rule's state and the
	 * unselected variant on the other side.
	 */
	SpriteSheet unselectedImages[] = new SpriteSheet[12];
	SpriteSheet selectedImages[] = new SpriteSheet[12];

	Rect optionRects[] = new Rect[12];
	Button saveButton;
	Button seeButton;

	CheckBox saveCheckBox = null;
	CheckBox agreeCheckBox = null;
	boolean saveSetting = false;
	boolean agreeSetting = false;

	MahjongTable controller = null;

	public RuleSettingsView(Context context, MahjongTable ctrl) {
		super(context);

		controller = ctrl;

		// Rows 0-2 sit at x 15 with y 45, 94 and 143; rows 3-5 repeat those y values at x 223.
		// Each row has a left box at 15..115 and a right box at 117..217, both 37 high.
		int startx = 15;
		int starty = 45;
		for (int i = 0; i < 6; i++) {
			ruleEnabled[i] = false;
			optionRects[i * 2] = new Rect(startx, starty, startx + 100,
					starty + 37);
			optionRects[i * 2 + 1] = new Rect(startx + 100 + 2, starty, startx
					+ 100 + 2 + 100, starty + 37);
			starty += 49;

			if (i == 2) {
				startx += 208;
				starty = 45;
			}
		}

		unselectedImages[0] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_jing_lai1.png"), 1, 1);
		unselectedImages[1] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_jing_lai0.png"), 1, 1);
		selectedImages[0] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_jing_lai11.png"), 1, 1);
		selectedImages[1] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_jing_lai01.png"), 1, 1);

		unselectedImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zi1.png"),
				1, 1);
		unselectedImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zi0.png"),
				1, 1);
		selectedImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zi11.png"), 1,
				1);
		selectedImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zi01.png"), 1,
				1);

		unselectedImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi1.png"),
				1, 1);
		unselectedImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi0.png"),
				1, 1);
		selectedImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi11.png"), 1,
				1);
		selectedImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi01.png"), 1,
				1);

		unselectedImages[8] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi_hu1.png"), 1, 1);
		unselectedImages[9] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi_hu0.png"), 1, 1);
		selectedImages[8] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi_hu11.png"), 1, 1);
		selectedImages[9] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_chi_hu01.png"), 1, 1);

		unselectedImages[4] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_mai_ma1.png"), 1, 1);
		unselectedImages[5] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_mai_ma0.png"), 1, 1);
		selectedImages[4] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_mai_ma11.png"), 1, 1);
		selectedImages[5] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_mai_ma01.png"), 1, 1);

		unselectedImages[10] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_gang1.png"), 1, 1);
		unselectedImages[11] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_gang0.png"), 1, 1);
		selectedImages[10] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_gang11.png"), 1, 1);
		selectedImages[11] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_gang01.png"), 1, 1);

		// 默认开启的规则
		ruleEnabled[0] = true;
		ruleEnabled[2] = true;
		ruleEnabled[3] = true;
		ruleEnabled[5] = true;

		// Each flag is a distinct bit, so OR-ing them never collides. isHorseEnabled tests 512 (rule
		// 2) and isGangEnabled tests 128 (rule 5), so keep those helpers in step with any
		// change here.
		ruleFlags[0] = 1;
		ruleFlags[3] = 2;
		ruleFlags[1] = 8;
		ruleFlags[4] = 16;
		ruleFlags[2] = 512;
		ruleFlags[5] = 128;

		this.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils
				.getResId("drawable", "box_green"))));

		saveButton = this.addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_save_set"), new CommitClickListener(this),
				176, starty + 33, 85, 36);
		seeButton = this.addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_i_see"), new SeeClickListener(this),
				176, starty + 33, 85, 36);

		// With the defaults this is 1|512|2|128 = 643.
		savedRules = this.computeRules();

		saveCheckBox = new CheckBox(context);
		saveCheckBox.setTextSize(12.0f);
		saveCheckBox.setText("保存我的设置");
		saveCheckBox.setTextColor(0xffffffff);
		saveCheckBox.setGravity(Gravity.CENTER);
		saveCheckBox.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		this.addView(saveCheckBox);

		agreeCheckBox = new CheckBox(context);
		agreeCheckBox.setTextSize(12.0f);
		agreeCheckBox.setText("同意任何设置");
		agreeCheckBox.setTextColor(0xffffffff);
		agreeCheckBox.setGravity(Gravity.CENTER);
		agreeCheckBox.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		this.addView(agreeCheckBox);

		// starty is 192 after the loop, so the checkboxes span y 194..214 and both buttons sit at
		// y 225.
		saveCheckBox.layout(60, starty + 2, 170, starty + 22);
		agreeCheckBox.layout(260, starty + 2, 370, starty + 22);

		saveSetting = GameUtils.getBoolPref("game_gd_save_set", false);
		agreeSetting = GameUtils.getBoolPref("game_gd_agree_set", false);

		// When the save preference is set, the stored mask replaces the defaults; loadRules
		// unpacks it into ruleEnabled with editing off.
		if (saveSetting) {
			saveCheckBox.setChecked(true);
			savedRules = GameUtils.getInt("game_gd_set", 0);
			this.loadRules(savedRules, false);
		}
		if (agreeSetting) {
			agreeCheckBox.setChecked(true);
		}

		rules = savedRules;
		// editing is false on every path through the constructor, so only seeButton stays visible.
		if (editing) {
			seeButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.GONE);
		}

	}

	final void commitRules() {

		// Without an edit session nothing is computed; the panel just reports failure and closes.
		if (!editing) {
			GameUtils.showToast("保存设置失败");
			this.hideCentered();
			return;
		}

		rules = this.computeRules();
		editing = false;

		saveButton.setVisibility(View.GONE);
		seeButton.setVisibility(View.VISIBLE);

		// If the box is unticked, savedRules keeps its older value, so the title reads as custom
		// whenever the committed mask differs from it.
		if (saveCheckBox.isChecked()) {
			GameUtils.putInt("game_gd_set", rules);
			savedRules = rules;
		}

		controller.sendAutoAction(rules);

		this.hideCentered();
	}

	@Override
	public void hideCentered() {
		// Returns early for a panel that is not on screen, so the hide call runs only for a
		// visible panel.
		if (!this.isShown()) {
			return;
		}
		GameUtils.hideView(this, 220, 140);
	}

	/**
	 * Takes the mask as given without rebuilding it, so bits outside ruleFlags still appear in
	 * getRules.
	 */
	public void loadRules(int ruleVal, boolean canEdit) {
		rules = ruleVal;
		this.editing = canEdit;
		if (this.editing) {
			saveButton.setVisibility(View.VISIBLE);
			seeButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.GONE);
			seeButton.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < 6; i++) {
			// Example: with ruleVal 643, the flags 1, 512, 2 and 128 match, so rules 0, 2, 3 and 5
			// are on and rules 1 and 4 are off.
			if ((ruleFlags[i] & ruleVal) > 0)
				ruleEnabled[i] = true;
			else
				ruleEnabled[i] = false;
		}
		invalidate();
	}

	public boolean getSaveSetting() {
		return saveSetting;
	}

	@Override
	public void showCentered() {
		GameUtils.showView(this, 220, 140);
	}

	public boolean getAgreeSetting() {
		return agreeSetting;
	}

	public void saveCheckStates() {
		if (saveCheckBox.isChecked())
			saveSetting = true;
		else
			saveSetting = false;
		if (agreeCheckBox.isChecked())
			agreeSetting = true;
		else
			agreeSetting = false;

		GameUtils.putPrefBoolean("game_gd_save_set", saveSetting);
		GameUtils.putPrefBoolean("game_gd_agree_set", agreeSetting);
	}

	public int getRules() {
		return rules;
	}

	public int getSavedRules() {
		return savedRules;
	}

	/**
	 * ORs the flag of each enabled rule together, for example rules 0 and 5 give 1|128 = 129; with
	 * none enabled it returns 0.
	 */
	public int computeRules() {
		int calcRules = 0;
		for (int i = 0; i < 6; i++) {
			if (ruleEnabled[i])
				calcRules |= ruleFlags[i];
		}
		return calcRules;
	}

	public boolean isHorseEnabled() {
		return (this.getRules() & 512) > 0;
	}

	public boolean isGangEnabled() {
		return (this.getRules() & 128) > 0;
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

		// Compares against the saved mask rather than the built-in defaults.
		if (rules == savedRules) {
			canvas.drawText("默认麻将规则设置", this.getWidth() / 2, 29, pt);
		} else {
			canvas.drawText("自定义麻将规则设置", this.getWidth() / 2, 29, pt);
		}

		pt.setColor(0x5fffffff);
		pt.setTextAlign(Paint.Align.RIGHT);

		pt.setColor(0x3FABCDEF);
		for (int i = 0; i < 6; i++) {
			rfTitle.set(optionRects[i * 2].left - 2, optionRects[i * 2].top - 2,
					optionRects[i * 2 + 1].right + 2, optionRects[i * 2 + 1].bottom + 2);
			canvas.drawRoundRect(rfTitle, 8, 8, pt);
			// An enabled rule highlights its left box and dims its right box; a disabled rule does
			// the reverse.
			if (ruleEnabled[i]) {
				selectedImages[i * 2].drawFrameScaled(canvas, 0, 0, optionRects[i * 2].left,
						optionRects[i * 2].top, 100, 37);
				unselectedImages[i * 2 + 1].drawFrameScaled(canvas, 0, 0,
						optionRects[i * 2 + 1].left, optionRects[i * 2 + 1].top, 100, 37);
			} else {
				unselectedImages[i * 2].drawFrameScaled(canvas, 0, 0, optionRects[i * 2].left,
						optionRects[i * 2].top, 100, 37);
				selectedImages[i * 2 + 1].drawFrameScaled(canvas, 0, 0,
						optionRects[i * 2 + 1].left, optionRects[i * 2 + 1].top, 100, 37);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the base class handles, such as the buttons, are not treated as option taps.
		if ((super.onTouchEvent(event))) {
			return true;
		}

		int indexAction = event.getAction();
		int startX = (int) event.getX();
		int startY = (int) event.getY();

		switch (indexAction) {
		case MotionEvent.ACTION_DOWN:
			// Outside an edit session, taps are consumed without changing anything.
			if (editing) {
				boolean modified = false;
				for (int i = 0; i < 6; i++) {
					if (optionRects[i * 2].contains(startX, startY)) {
						// Rule 1's enable side and rule 3's disable side only show a toast, so
						// touch can never switch rule 1 on or rule 3 off.
						if (i == 1) {
							GameUtils.showToast("该项不可配置!");
						} else {
							ruleEnabled[i] = true;
							modified = true;
						}
					} else if (optionRects[i * 2 + 1].contains(startX, startY)) {
						if (i == 3) {
							GameUtils.showToast("该项不可配置!");
						} else {
							ruleEnabled[i] = false;
							modified = true;
						}
					}
				}
				// The mask is recomputed and the sound played only when a rule was actually set,
				// though the redraw happens on every down event.
				if (modified) {
					rules = this.computeRules();
					GameUtils.playSound("sound/check.wav");
				}
				invalidate();
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so touches never reach views behind the panel.
		return true;
	}
}

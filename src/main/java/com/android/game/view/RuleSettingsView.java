/*
 * Panel for six on/off game rules, each with an on area on the left and an off area on the right,
 * folded into one bit mask. Taps change rules only after setRules(..., true). The save button then
 * persists the check boxes and calls applyRules, which stores the mask if the save box is checked
 * and sends it through table.sendTrust. The see button only persists the check boxes and hides the
 * panel. The title shows whether the current mask equals the saved one.
 */
package com.android.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class RuleSettingsView extends PanelLayout {

	/**
	 * Last stored mask; onDraw compares it with rules to pick the title.
	 */
	int savedRules = 0;
	/**
	 * Current mask, which may differ from savedRules while editing.
	 */
	int rules = 0;
	boolean editing = false;

	/**
	 * Bit each rule adds to the mask; the six bits are distinct, so a mask maps back to the
	 * toggles in setRules.
	 */
	int ruleBits[] = new int[6];
	boolean ruleOn[] = new boolean[6];

	SpriteSheet[] onImages = new SpriteSheet[12];
	SpriteSheet[] offImages = new SpriteSheet[12];

	/**
	 * Two rectangles per rule: index i*2 is the on area and i*2+1 the off area beside it.
	 */
	Rect hitAreas[] = new Rect[12];
	CheckBox saveBox = null, agreeBox = null;
	boolean saveSettings = false;
	boolean agreeSettings = false;

	MahjongTable table = null;
	Button saveButton, seeButton;

	public RuleSettingsView(Context context, MahjongTable table) {
		super(context);
		this.table = table;

		// Lays out two columns of three rows, 49 px apart, with 100x37 areas; after the loop y is
		// 192, which places the check boxes and buttons below the grid.
		int x = 15, y = 45;
		for (int i = 0; i < 6; i++) {
			ruleOn[i] = false;
			hitAreas[i * 2] = new Rect(x, y, x + 100, y + 37);
			hitAreas[i * 2 + 1] = new Rect(x + 100 + 2, y, x + 100 + 2 + 100, y + 37);
			y += 49;
			if (i == 2) {
				x += 208;
				y = 45;
			}
		}

		this.onImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_lai1.png"), 1, 1);
		this.onImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_lai0.png"), 1, 1);
		this.offImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_lai11.png"), 1, 1);
		this.offImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_lai01.png"), 1, 1);

		this.onImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zi1.png"), 1, 1);
		this.onImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zi0.png"), 1, 1);
		this.offImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zi11.png"), 1, 1);
		this.offImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zi01.png"), 1, 1);

		this.onImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi1.png"), 1, 1);
		this.onImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi0.png"), 1, 1);
		this.offImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi11.png"), 1, 1);
		this.offImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi01.png"), 1, 1);
		this.onImages[8] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu1.png"), 1, 1);
		this.onImages[9] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu0.png"), 1, 1);
		this.offImages[8] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu11.png"), 1, 1);
		this.offImages[9] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu01.png"), 1, 1);

		this.onImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zha_ji1.png"), 1, 1);
		this.onImages[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zha_ji0.png"), 1, 1);
		this.offImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zha_ji11.png"), 1, 1);
		this.offImages[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zha_ji01.png"), 1, 1);
		this.onImages[10] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang_gz1.png"), 1, 1);
		this.onImages[11] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang0.png"), 1, 1);
		this.offImages[10] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang_gz11.png"), 1, 1);
		this.offImages[11] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang01.png"), 1, 1);

		// Defaults turn on rules 2, 4 and 5, which gives a mask of 512 | 16 | 128 = 656.
		this.ruleOn[2] = true;
		this.ruleOn[4] = true;
		this.ruleOn[5] = true;

		this.ruleBits[0] = 1;
		this.ruleBits[3] = 2;
		this.ruleBits[1] = 8;
		this.ruleBits[4] = 16;
		this.ruleBits[2] = 512;
		this.ruleBits[5] = 128;

		Bitmap bg = GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_green"));
		this.setBackgroundDrawable(new BitmapDrawable(bg));
		saveButton = this.addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_save_set"), new SaveClickListener(this), 176, y + 33, 85, 36);
		// Both buttons share one position, and the code hides one of them whenever it sets
		// visibility.
		seeButton = this.addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_i_see"), new SeeClickListener(this), 176, y + 33, 85, 36);

		// Mask of the defaults, replaced below by the stored mask when saving was enabled.
		savedRules = this.computeRulesMask();

		saveBox = new CheckBox(context);
		saveBox.setTextSize(12);
		saveBox.setText("保存我的设置");
		saveBox.setTextColor(Color.WHITE);
		saveBox.setGravity(Gravity.CENTER);
		saveBox.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		this.addView(saveBox);

		agreeBox = new CheckBox(context);
		agreeBox.setTextSize(12);
		agreeBox.setText("同意任何设置");
		agreeBox.setTextColor(Color.WHITE);
		agreeBox.setGravity(Gravity.CENTER);
		agreeBox.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		this.addView(agreeBox);

		saveBox.layout(60, y + 2, 170, y + 22);
		agreeBox.layout(260, y + 2, 370, y + 22);

		saveSettings = GameUtils.getBoolPref("game_gz_save_set", false);
		agreeSettings = GameUtils.getBoolPref("game_gz_agree_set", false);
		if (saveSettings) {
			saveBox.setChecked(true);
			savedRules = GameUtils.getInt("game_gz_set", 0);
			// setRules toggles the buttons, so it must run after they are created; editing stays
			// false here.
			setRules(savedRules, false);
		}
		if (agreeSettings) {
			agreeBox.setChecked(true);
		}

		rules = savedRules;
		// editing is always false at this point, so the save button is hidden and the see button
		// shown.
		if (editing) {
			seeButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Reached from the save button. Outside editing it reports failure and only hides. Otherwise
	 * it rebuilds the mask from the toggles, leaves editing, stores the mask when the save box is
	 * checked, sends it to the table and hides.
	 */
	final void applyRules() {
		if (!editing) {
			GameUtils.showToast("保存设置失败");
			this.hideCentered();
			return;
		}

		rules = this.computeRulesMask();
		editing = false;

		saveButton.setVisibility(View.GONE);
		seeButton.setVisibility(View.VISIBLE);

		if (saveBox.isChecked()) {
			GameUtils.putInt("game_gz_set", rules);
			savedRules = rules;
		}
		table.sendTrust(rules);
		this.hideCentered();
	}

	@Override
	public void hideCentered() {
		// Hides only a shown panel, so repeated calls do nothing.
		if (this.isShown()) {
			GameUtils.hideView(this, 220, 140);
		}
	}


	/**
	 * Loads a mask into the six toggles; bits outside ruleBits stay in rules but have no toggle.
	 * For example 9 turns on rules 0 and 1 only, because 9 = 8 | 1. With editing true, the save
	 * button shows and taps can change toggles.
	 */
	public void setRules(int rules, boolean editing) {
		this.rules = rules;
		this.editing = editing;
		if (this.editing) {
			saveButton.setVisibility(View.VISIBLE);
			seeButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.GONE);
			seeButton.setVisibility(View.VISIBLE);
		}
		for (int i=0; i<6; i++) {
			if ((ruleBits[i]&rules)>0) {
				ruleOn[i]=true;
			} else {
				ruleOn[i]=false;
			}
		}
		this.invalidate();
	}

	public boolean isSaveSettings() {
		return saveSettings;
	}

	@Override
	public void showCentered() {
		GameUtils.showView(this, 220, 140);
	}

	public boolean isAgreeSettings() {
		return agreeSettings;
	}

	/**
	 * Copies both check boxes into the flags and the preferences; both button listeners call this
	 * first.
	 */
	public void saveCheckStates() {
		if (saveBox.isChecked()) {
			saveSettings = true;
		} else {
			saveSettings = false;
		}

		if (agreeBox.isChecked()) {
			agreeSettings = true;
		} else {
			agreeSettings = false;
		}
		GameUtils.putPrefBoolean("game_gz_save_set", saveSettings);
		GameUtils.putPrefBoolean("game_gz_agree_set", agreeSettings);
	}

	public int getRules() {
		return rules;
	}

	public int getSavedRules() {
		return savedRules;
	}

	/**
	 * ORs the bit of each enabled rule; with all six off the mask is 0.
	 */
	public int computeRulesMask() {
		int rules = 0;
		for (int i=0; i<6; i++) {
			if (ruleOn[i]) {
				rules|=ruleBits[i];
			}
		}
		return rules;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(table.drawFilter);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0x5F123456);
		RectF rect = new RectF(8, 11, getWidth() - 8, 37);
		canvas.drawRoundRect(rect, 8, 8, paint);

		String info;
		paint.setTextSize(16);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.CENTER);
		if (rules == savedRules) {
			info = "默认麻将规则设置";
		} else {
			info = "自定义麻将规则设置";
		}
		canvas.drawText(info, getWidth() / 2, 29, paint);

		paint.setColor(0x5FFFFFFF);
		paint.setTextAlign(Align.RIGHT);

		paint.setColor(0x3FABCDEF);
		for (int i = 0; i < 6; i++) {
			// The background spans both areas of the rule, with a 2 px margin.
			rect.set(hitAreas[i * 2].left - 2, hitAreas[i * 2].top - 2, hitAreas[i * 2 + 1].right + 2, hitAreas[i * 2 + 1].bottom + 2);
			canvas.drawRoundRect(rect, 8, 8, paint);

			// An enabled rule draws offImages in its on area and onImages in its off area, and a
			// disabled one draws the reverse.
			if (ruleOn[i]) {
				offImages[i * 2].drawFrame(canvas, 0, 0, hitAreas[i * 2].left, hitAreas[i * 2].top, 100, 37);
				onImages[i * 2 + 1].drawFrame(canvas, 0, 0, hitAreas[i * 2 + 1].left, hitAreas[i * 2 + 1].top, 100, 37);
			} else {
				onImages[i * 2].drawFrame(canvas, 0, 0, hitAreas[i * 2].left, hitAreas[i * 2].top, 100, 37);
				offImages[i * 2 + 1].drawFrame(canvas, 0, 0, hitAreas[i * 2 + 1].left, hitAreas[i * 2 + 1].top, 100, 37);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the parent handles are not treated as rule taps.
		boolean consumed = super.onTouchEvent(event);
		if (consumed) {
			return true;
		}

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Presses do nothing unless editing, but the event is still consumed by the return
			// below.
			if (!editing) {
				break;
			}

			boolean hit = false;
			for (int i = 0; i < 6; i++) {
				if (hitAreas[i * 2].contains(x, y)) {
					// rules 0 and 3 are fixed and cannot be switched on here
					if (i == 0 || i == 3) {
						GameUtils.showToast("该项不可配置!");
					} else {
						ruleOn[i] = true;
						hit = true;
					}
				} else if (hitAreas[i * 2 + 1].contains(x, y)) {
					// The off area works for every rule, including rules 0 and 3.
					ruleOn[i] = false;
					hit = true;
				}
			}

			// The mask and sound update only when a press changed a toggle, while the redraw
			// happens on every press during editing.
			if (hit) {
				rules = this.computeRulesMask();
				GameUtils.playSound("sound/check.wav");
			}
			this.invalidate();
			break;
		}
		// Every event is consumed, including presses outside any area.
		return true;
	}

}

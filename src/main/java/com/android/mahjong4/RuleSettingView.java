/*
 * Rule-selection panel with six on/off rules, each drawn as a pair of image buttons, whose states
 * fold into one bit mask. The constructor lays out the pairs, seeds the mask from computeRules,
 * then may restore a stored mask and the two checkbox preferences. setRules loads a mask and
 * decides whether touches may edit it. While editing, each tap sets a rule, keeps rules 1 and 3
 * tied to rule 0, and recomputes the mask. The save button passes the mask to the table through
 * onSeatRequest and can store it; the confirm button only stores checkbox states, and both paths
 * hide the panel.
 */
package com.android.mahjong4;

import android.content.Context;
import android.graphics.Bitmap;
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
 * 规则设置对话框
 */
public class RuleSettingView extends PanelLayout {
	
	/**
	 * Bit for the rule at index 4; isGroundHu tests the current rules against it, and the result
	 * board uses that test to add a gang column.
	 */
	public static int groundHuFlag = 128;
	
	/**
	 * savedRules is the default or stored mask and rules is the mask on display; the title reads
	 * as default only while the two are equal.
	 */
	int savedRules = 0;
	int rules = 0;
	
	/**
	 * Starts false, so after construction only the confirm button is visible until setRules passes
	 * true.
	 */
	boolean editing = false;
	
	/**
	 * ruleBits[i] is the mask bit for rule i and ruleEnabled[i] is its current state; the
	 * constructor starts all six enabled.
	 */
	int[] ruleBits = new int[6];
	boolean[] ruleEnabled = new boolean[6];
	
	/**
	 * Indexed like ruleRects; the selected image is drawn on whichever side matches the rule's
	 * state.
	 */
	SpriteSheet [] normalImages = new SpriteSheet[12];
	SpriteSheet [] selectedImages = new SpriteSheet[12];
	// Each rule has an "on" rect (even index) and an "off" rect (odd index)
	Rect [] ruleRects = new Rect[12];
	CheckBox saveCheckBox = null;
	CheckBox agreeCheckBox = null;
	boolean saveSetting = false;
	boolean agreeSetting = false;
	
	Button saveButton;
	Button seeButton;
	
	MahjongTable listener = null;
	
	public RuleSettingView(Context w, MahjongTable tbl) {
		super(w);
		
		listener = tbl;
		// Lays out two columns of three rules: after rule 2, x moves 208 right and y resets, so
		// rule 3's on rect is (223,45)-(323,82).
		int y = 45;
		int x = 15;
		for (int i=0; i<6; i++) {
			ruleEnabled[i] = true;
			ruleRects[i*2] = new Rect(x, y, x+100, y + 37);
			ruleRects[i*2+1] = new Rect(x+100+2, y, x+100+2+100, y+37);
			
			y += 49;
			if (i == 2) {
				x += 208;
				y = 45;
			}
		}
		
		normalImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_lai1.png"), 1, 1);
		normalImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing0.png"), 1, 1);
		selectedImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_lai11.png"), 1, 1);
		selectedImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing01.png"), 1, 1);
		
		normalImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chong_guan1.png"), 1, 1);
		normalImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chong_guan0.png"), 1, 1);
		selectedImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chong_guan11.png"), 1, 1);
		selectedImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chong_guan01.png"), 1, 1);
		
		normalImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_de_guo1.png"), 1, 1);
		normalImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_de_guo0.png"), 1, 1);
		selectedImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_de_guo11.png"), 1, 1);
		selectedImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_de_guo01.png"), 1, 1);
		
		normalImages[8] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang1.png"), 1, 1);
		normalImages[9] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang0.png"), 1, 1);
		selectedImages[8] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang11.png"), 1, 1);
		selectedImages[9] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang01.png"), 1, 1);
		
		normalImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi1.png"), 1, 1);
		normalImages[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi0.png"), 1, 1);
		selectedImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi11.png"), 1, 1);
		selectedImages[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi01.png"), 1, 1);
		
		normalImages[10] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu1.png"), 1, 1);
		normalImages[11] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu0.png"), 1, 1);
		selectedImages[10] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu11.png"), 1, 1);
		selectedImages[11] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu01.png"), 1, 1);
		
		// Bits by rule index are 1, 2048, 8, 1024, 128 and 16; with all six enabled computeRules
		// gives 3225.
		ruleBits[0] = 1;
		ruleBits[3] = 1024;
		ruleBits[1] = 2048;
		ruleBits[4] = groundHuFlag;
		ruleBits[2] = 8;
		ruleBits[5] = 16;
		
		Bitmap bm = GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_green"));
		BitmapDrawable bmDrawable = new BitmapDrawable(bm);
		setBackgroundDrawable(bmDrawable);
		
		// After the loop y is 192, so both buttons share the spot (176,225) and the code keeps
		// only one of them visible at a time.
		saveButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_save_set"), new SaveClickListener(this), 176, y + 33, 85, 36);
		seeButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_i_see"), new ConfirmClickListener(this), 176, y + 33, 85, 36);
		
		// Every rule starts enabled, so savedRules is 3225 unless stored preferences replace it
		// below.
		savedRules = computeRules();
		
		saveCheckBox = new CheckBox(w);
		saveCheckBox.setTextSize(12);
		saveCheckBox.setText("保存我的设置");
		saveCheckBox.setTextColor(0xffffffff);
		saveCheckBox.setGravity(Gravity.CENTER);
		saveCheckBox.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		addView(saveCheckBox);
		agreeCheckBox = new CheckBox(w);
		agreeCheckBox.setTextSize(12);
		agreeCheckBox.setText("同意任何设置");
		agreeCheckBox.setTextColor(0xffffffff);
		agreeCheckBox.setGravity(Gravity.CENTER);
		agreeCheckBox.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		addView(agreeCheckBox);
		
		// The checkboxes sit at fixed coordinates just below the rule grid, from y 194 to 214.
		saveCheckBox.layout(60, y+2, 170, y+22);
		agreeCheckBox.layout(260, y+2, 370, y+22);
		
		saveSetting = GameUtils.getBoolPref("game_jx_save_set", false);
		agreeSetting = GameUtils.getBoolPref("game_jx_agree_set", false);
		
		// When saving is on, the stored mask, or 0 if absent, replaces the default and is loaded
		// read-only; rules then equals savedRules either way.
		if (saveSetting) {
			saveCheckBox.setChecked(true);
			savedRules = GameUtils.getInt("game_jx_set", 0);
			setRules(savedRules, false);
		}
		if (agreeSetting) {
			agreeCheckBox.setChecked(true);
		}
		
		rules = savedRules;
		
		if (editing) {
			seeButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Works only while editing; otherwise it shows a failure toast and just hides. On success it
	 * recomputes rules from the toggles, returns to read-only mode, stores the mask when the save
	 * box is checked, and passes the mask to the table.
	 */
	final void applySettings() {
		if (!editing) {
			GameUtils.showToast("保存设置失败");
			hideCentered();
			return;
		}
		
		rules = computeRules();
		editing = false;
		saveButton.setVisibility(View.GONE);
		seeButton.setVisibility(View.VISIBLE);
		
		if (saveCheckBox.isChecked()) {
			GameUtils.putInt("game_jx_set", rules);
			savedRules = rules;
		}
		
		listener.onSeatRequest(rules);
		
		hideCentered();
	}
	
	@Override
	public void hideCentered() {
		if (isShown()) {
			GameUtils.hideView(this, 220, 140);
		}
	}
	
	/**
	 * Each rule is on when its bit is set in r; e.g. r=9 turns on rules 0 and 2 only. Bits with no
	 * matching rule stay in rules until the next recompute.
	 */
	public void setRules(int r, boolean editable) {
		rules = r;
		editing = editable;
		
		if (editing) {
			saveButton.setVisibility(View.VISIBLE);
			seeButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.GONE);
			seeButton.setVisibility(View.VISIBLE);
		}
		
		for (int i=0; i<6; i++) {
			if ((ruleBits[i] & rules) > 0) {
				ruleEnabled[i] = true;
			} else {
				ruleEnabled[i] = false;
			}
		}
		
		invalidate();
	}
	
	public boolean isSaveSetting() {
		return saveSetting;
	}
	
	@Override
	public void showCentered() {
		GameUtils.showView(this, 220, 140);
	}
	
	public boolean isAgreeSetting() {
		return agreeSetting;
	}
	
	/**
	 * Copies both checkbox states into the fields and preferences; the rule mask is left
	 * unchanged.
	 */
	public void saveSettings() {
		if (saveCheckBox.isChecked()) {
			saveSetting  = true;
		} else {
			saveSetting = false;
		}
		if (agreeCheckBox.isChecked()) {
			agreeSetting = true;
		} else {
			agreeSetting = false;
		}
		GameUtils.putPrefBoolean("game_jx_save_set", saveSetting);
		GameUtils.putPrefBoolean("game_jx_agree_set", agreeSetting);
	}
	
	public int getRules() {
		return rules;
	}
	
	public int getSavedRules() {
		return savedRules;
	}
	
	/**
	 * ORs together the bits of the enabled rules; with none enabled it returns 0.
	 */
	public int computeRules() {
		int rv = 0;
		for (int i=0; i<6; i++) {
			if (ruleEnabled[i]) {
				rv = rv | ruleBits[i];
			}
		}
		return rv;
	}
	
	/**
	 * Tests the displayed mask, not savedRules.
	 */
	public boolean isGroundHu() {
		return (getRules() & groundHuFlag) > 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(listener.drawFilter);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		paint.setColor(0x5f123456);
		RectF rectf = new RectF(8, 11, getWidth()-8, 37);
		canvas.drawRoundRect(rectf, 8, 8, paint);
		
		paint.setTextSize(16);
		paint.setColor(0xffffffff);
		paint.setTextAlign(Align.CENTER);
		// The title depends on whether the displayed mask equals savedRules.
		if (rules == savedRules) {
			canvas.drawText("默认麻将规则设置", getWidth()/2, 29, paint);
		} else {
			canvas.drawText("自定义麻将规则设置", getWidth()/2, 29, paint);
		}
		
		paint.setColor(0x5fffffff);
		paint.setTextAlign(Align.RIGHT);
		
		paint.setColor(0x3fabcdef);
		// Each rule gets a rounded backdrop spanning both of its rects; the on side shows the
		// selected image when the rule is on, the off side when it is off.
		for (int i=0; i<6; i++) {
			rectf.set(ruleRects[i*2].left-2, ruleRects[i*2].top-2, ruleRects[i*2+1].right+2, ruleRects[i*2+1].bottom+2);
			canvas.drawRoundRect(rectf, 8, 8, paint);
			
			if (ruleEnabled[i]) {
				selectedImages[i*2].drawFrame(canvas, 0, 0, ruleRects[i*2].left, ruleRects[i*2].top, 100, 37);
				normalImages[i*2+1].drawFrame(canvas, 0, 0, ruleRects[i*2+1].left, ruleRects[i*2+1].top, 100, 37);
			} else {
				normalImages[i*2].drawFrame(canvas, 0, 0, ruleRects[i*2].left, ruleRects[i*2].top, 100, 37);
				selectedImages[i*2+1].drawFrame(canvas, 0, 0, ruleRects[i*2+1].left, ruleRects[i*2+1].top, 100, 37);
			}
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If the base panel handles the event, rule taps are not processed.
		if (super.onTouchEvent(event)) {
			return true;
		}
		
		int act = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		switch (act) {
		case MotionEvent.ACTION_DOWN:
			// In read-only mode touches are still reported as handled but change nothing.
			if (!editing) {
				break;
			}
			
			boolean changed = false;
			
			// Turning on rule 1 or 3 also turns on rule 0, and turning off rule 0 also turns off 1
			// and 3, each with a toast; e.g. tapping rule 0's off side while rule 3 is on leaves
			// both off.
			for (int i=0; i<6; i++) {
				if (ruleRects[i*2].contains(x, y)) {
					ruleEnabled[i] = true;
					changed = true;
					if (i == 1 && !ruleEnabled[0]) {
						GameUtils.showToast("打德国必须有精");
						ruleEnabled[0] = true;
					} else if (i == 3 && !ruleEnabled[0]) {
						GameUtils.showToast("打冲关必须有精");
						ruleEnabled[0] = true;
					}
				} else if (ruleRects[i*2+1].contains(x, y)) {
					ruleEnabled[i] = false;
					changed = true;
					if (i == 0 && ruleEnabled[1] && ruleEnabled[3]) {
						GameUtils.showToast("没精不能冲关和打德国");
						ruleEnabled[1] = false;
						ruleEnabled[3] = false;
					} else if (i == 0 && ruleEnabled[1]) {
						GameUtils.showToast("没精不能打德国");
						ruleEnabled[1] = false;
					} else if (i == 0 && ruleEnabled[3]) {
						GameUtils.showToast("没精不能冲关");
						ruleEnabled[3] = false;
					}
				}
			}
			
			// The mask is recomputed and a click sound played only when a rect was hit, while the
			// redraw happens either way.
			if (changed) {
				rules = computeRules();
				GameUtils.playSound("sound/check.wav");
			}
			invalidate();
			
			break;
		default:
			break;
		}
		
		return true;
	}
}

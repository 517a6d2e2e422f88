package com.android.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class RuleDialog extends PanelLayout {
	
	static int ruleCount = 4;
	
	/**
	 * Mask last written under game_zp_set, or else the default mask built in the constructor.
	 */
	int savedMask = 0;
	int currentMask = 0;
	
	/**
	 * When false, touches are ignored and confirmRules shows a failure toast instead of
	 * committing.
	 */
	boolean editing = false;
	
	/**
	 * Bit value for each rule, set in the constructor to 16, 32, 64 and 128.
	 */
	int[] ruleBits = new int[ruleCount];
	boolean[] ruleChecked = new boolean[ruleCount];
	
	SpriteSheet[] normalImages = new SpriteSheet[ruleCount * 2];
	SpriteSheet[] pressedImages = new SpriteSheet[ruleCount * 2];
	
	/**
	 * Two rects per rule: the even index turns the rule on and the odd index turns it off.
	 */
	Rect[] ruleRects = new Rect[ruleCount * 2];
	
	Button saveButton;
	Button iSeeButton;
	
	CheckBox saveCheck = null;
	CheckBox agreeCheck = null;
	
	/**
	 * Cached checkbox states, as last stored by saveCheckStates or read at construction.
	 */
	boolean saveSetting = false;
	boolean agreeSetting = false;
	
	ZipaiGameView host = null;
	
	final void confirmRules() {
		if (!editing) {
			GameUtils.showToast("保存设置失败");
			hideCentered();
		} else {
			// Rebuilds the mask from the checked flags.
			currentMask = computeMask();
			editing = false;
			saveButton.setVisibility(View.GONE);
			iSeeButton.setVisibility(View.VISIBLE);
			// The mask is stored only when the save box is ticked, but requestRestart receives it
			// either way.
			if (saveCheck.isChecked()) {
				GameUtils.putInt("game_zp_set", currentMask);
				savedMask = currentMask;
			}
			host.requestRestart(currentMask);
			hideCentered();
		}
	}
	
	@Override
	public void hideCentered() {
		if (isShown())
			GameUtils.hideView(this, 150, 140);
	}
	
	/**
	 * Sets the rule flags from the mask: a rule is checked when its bit is set. Example: mask 48
	 * (16 | 32) checks rules 0 and 1 and clears rules 2 and 3.
	 */
	public void applyMask(int mask, boolean isEditing) {
		currentMask = mask;
		editing = isEditing;
		if (editing) {
			saveButton.setVisibility(View.VISIBLE);
			iSeeButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.GONE);
			iSeeButton.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < ruleCount; i++) {
			if ((ruleBits[i] & mask) > 0)
				ruleChecked[i] = true;
			else
				ruleChecked[i] = false;
		}
		invalidate();
	}
	
	public boolean isSaveSetting() {
		return saveSetting;
	}
	
	@Override
	public void showCentered() {
		GameUtils.showView(this, 150, 140);
	}
	
	public boolean isAgreeSetting() {
		return agreeSetting;
	}
	
	/**
	 * Copies both checkboxes into the cached flags and stores them. Both button handlers call this
	 * before confirming or hiding.
	 */
	public void saveCheckStates() {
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
		GameUtils.putPrefBoolean("game_zp_save_set", saveSetting);
		GameUtils.putPrefBoolean("game_zp_agree_set", agreeSetting);
	}
	
	public int getCurrentMask() {
		return currentMask;
	}
	
	public int getSavedMask() {
		return savedMask;
	}
	
	/**
	 * Example: rules 0 and 2 checked gives 16 | 64 = 80; no rules checked gives 0.
	 */
	public int computeMask() {
		int value = 0;
		for (int i = 0; i < ruleCount; i++) {
			if (ruleChecked[i])
				value |= ruleBits[i];
		}
		return value;
	}
	
	public RuleDialog(Context context, ZipaiGameView gameView) {
		super(context);
		host = gameView;
		
		// Each rule gets a column 112px apart, starting at x 18 (18, 130, 242, 354), with its on
		// rect at 45-82 and its off rect at 84-121.
		int x = 18;
		for (int i = 0; i < ruleCount; i++) {
			ruleRects[i * 2] = new Rect(x, 45, x + 100, 82);
			ruleRects[i * 2 + 1] = new Rect(x, 84, x + 100, 121);
			x += 112;
			ruleChecked[i] = false;
		}
		
		// Rule 0 uses its own image set; rules 1 to 3 load a shared set.
		normalImages[0] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_15_xi1.png"), 1, 1);
		normalImages[1] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_15_xi0.png"), 1, 1);
		pressedImages[0] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_15_xi11.png"), 1, 1);
		pressedImages[1] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_15_xi01.png"), 1, 1);
		
		normalImages[2] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin1.png"), 1, 1);
		normalImages[3] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin0.png"), 1, 1);
		pressedImages[2] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin11.png"), 1, 1);
		pressedImages[3] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin01.png"), 1, 1);
		
		normalImages[4] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin1.png"), 1, 1);
		normalImages[5] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin0.png"), 1, 1);
		pressedImages[4] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin11.png"), 1, 1);
		pressedImages[5] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin01.png"), 1, 1);
		
		normalImages[6] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin1.png"), 1, 1);
		normalImages[7] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin0.png"), 1, 1);
		pressedImages[6] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin11.png"), 1, 1);
		pressedImages[7] = new SpriteSheet(
				GameUtils.loadAssetBitmap("set/set_fan_xin01.png"), 1, 1);
		
		// 设置默认勾选的规则
		ruleChecked[0] = true;
		ruleChecked[1] = true;
		
		// The bits must be assigned before computeMask runs below.
		ruleBits[0] = 16;
		ruleBits[1] = 32;
		ruleBits[2] = 64;
		ruleBits[3] = 128;
		
		if (host.getRoomInfo().gameType == 4) {
			ruleChecked[2] = true;
		}

		setBackgroundDrawable(new BitmapDrawable(
				GameUtils.loadBitmap(
						GameUtils.getResId(
								"drawable", "box_green"))));
		saveButton = addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_save_set"),
				new RuleSaveListener(this), 82, 165, 85, 36);
		iSeeButton = addLabeledButtonAt(null,
				GameUtils.getResId("drawable", "bt_i_see"),
				new RuleResizeListener(this), 82, 165, 85, 36);
		// Default mask: rules 0 and 1 give 48, or 112 when game type 4 also checks rule 2.
		savedMask = computeMask();
		
		saveCheck = new CheckBox(context);
		saveCheck.setTextSize(12);
		saveCheck.setText("保存我的设置"); // 保存我的设置，同意任何设置
		saveCheck.setTextColor(Color.WHITE);
		saveCheck.setGravity(Gravity.CENTER);
		saveCheck.setButtonDrawable(GameUtils
				.getResId("drawable", "qq_btn_check"));
		addView(saveCheck);
		
		agreeCheck = new CheckBox(context);
		agreeCheck.setTextSize(12);
		agreeCheck.setText("同意任何设置");
		agreeCheck.setTextColor(Color.WHITE);
		agreeCheck.setGravity(Gravity.CENTER);
		agreeCheck.setButtonDrawable(GameUtils
				.getResId("drawable", "qq_btn_check"));
		addView(agreeCheck);
		
		saveCheck.layout(8, 133, 120, 153);
		agreeCheck.layout(125, 133, 240, 153);
		
		saveSetting = GameUtils.getBoolPref("game_zp_save_set", false);
		agreeSetting = GameUtils.getBoolPref("game_zp_agree_set", false);
		
		// With saving enabled, the stored mask replaces the default (0 if it is missing), and
		// applyMask(..., false) syncs the flags and the buttons.
		if (saveSetting) {
			saveCheck.setChecked(true);
			savedMask = GameUtils.getInt("game_zp_set", 0);
			applyMask(savedMask, false);
		}
		if (agreeSetting)
			agreeCheck.setChecked(true);
		
		// currentMask starts at savedMask, whichever source that came from.
		currentMask = savedMask;
		// editing is still false here, since only applyMask(..., false) may have run, so the save
		// button is the one hidden.
		if (editing) {
			iSeeButton.setVisibility(View.GONE);
		} else {
			saveButton.setVisibility(View.GONE);
		}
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
		canvas.drawText("游戏规则设置", this.getWidth() / 2, 29, paint);
		paint.setColor(0x3FABCDEF);
    	
    	// Draws the pairs for rules 0 and 1. A checked rule shows its pressed image on the on rect
    	// and the normal image on the off rect, and an unchecked rule shows the reverse.
    	for (int i = 0; i < 2; i++) {
    		rectf.set(ruleRects[i * 2].left - 2, ruleRects[i * 2].top - 2,
    				ruleRects[i * 2 + 1].right + 2,
    				ruleRects[i * 2 + 1].bottom + 2);
    		canvas.drawRoundRect(rectf, 8, 8, paint);
    		if (ruleChecked[i]) {
    			pressedImages[i * 2].drawScaled(canvas, 0, 0,
    					ruleRects[i * 2].left, ruleRects[i * 2].top, 100, 37);
    			normalImages[i * 2 + 1].drawScaled(canvas, 0, 0,
    					ruleRects[i * 2 + 1].left, ruleRects[i * 2 + 1].top,
    					100, 37);
    		} else {
    			normalImages[i * 2].drawScaled(canvas, 0, 0,
    					ruleRects[i * 2].left, ruleRects[i * 2].top, 100, 37);
    			pressedImages[i * 2 + 1].drawScaled(canvas, 0, 0,
    					ruleRects[i * 2 + 1].left, ruleRects[i * 2 + 1].top,
    					100, 37);
    		}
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
				// Every pair is tested. effective records whether any rect was hit, so the sound
				// plays and the mask is recomputed only in that case.
				if (editing) {
					boolean effective = false;
					for (int i = 0; i < ruleCount; i++) {
						if (ruleRects[i * 2].contains(x, y)) {
							ruleChecked[i] = true;
							effective = true;
						} else if (ruleRects[i * 2 + 1].contains(x, y)) {
							ruleChecked[i] = false;
							effective = true;
						}
					}
					if (effective) {
						GameUtils.playSound("sound/check.wav");
						currentMask = computeMask();
					}
					invalidate();
				}
			}
		}
		return true;
	}
}

/*
 * Shows and edits a small set of room rules as a bitmask. ruleOn holds one flag per rule;
 * computeRules turns the flags into a mask, and setRulesState turns a mask back into flags.
 * currentRules is the mask in play and savedRules the last one written to preferences. Editing
 * works only after setRulesState(mask, true); confirm then rebuilds the mask, stores it if asked
 * and sends it to the game through requestSettle.
 */
package com.android.zipai;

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

import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;

/**
 * Panel showing ruleCount on/off rules packed into a bitmask. Rules can be edited only in
 * saveMode.
 */
public class RoomSettingsView extends PanelLayout {
	/**
	 * Sizes every array. Images and rects come two per rule: even index is the "on" row, odd index
	 * is the "off" row.
	 */
	static int ruleCount = 4;
	/**
	 * savedRules changes only at construction and on a confirm with the save box ticked;
	 * currentRules also follows setRulesState and every rule touch.
	 */
	int savedRules = 0,currentRules = 0;
	/**
	 * True only between setRulesState(..., true) and the next confirm or setRulesState(...,
	 * false).
	 */
	boolean saveMode = false;
	int[] ruleBits = new int[ruleCount];
    boolean[] ruleOn = new boolean[ruleCount];
    SpriteSheet[] onImages = new SpriteSheet[ruleCount*2];
    SpriteSheet[] offImages = new SpriteSheet[ruleCount*2];
    Rect[] ruleRects = new Rect[ruleCount*2];
    CheckBox saveCheck = null;
    CheckBox agreeCheck = null;
    /**
     * Last persisted checkbox states; they can lag behind the checkboxes until saveCheckStates
     * runs.
     */
    boolean saveSetting = false;
    boolean agreeSetting = false;
	ZipaiTableView game = null;
	Button saveButton,seeButton;

    public RoomSettingsView(Context context,ZipaiTableView parent){
    	super(context);
    	game = parent;
		int x = 18;
	    for(int i=0; i<ruleCount; i++){
	    	// One column per rule, 112 apart (x = 18, 130, 242, 354). The top rect (y 45–82) turns
	    	// the rule on and the bottom rect (84–121) turns it off.
	    	ruleRects[i*2] = new Rect(x,45,x+100,82);
	    	ruleRects[i*2+1] = new Rect(x,84,x+100,121);
	    	x += 112;
	    	ruleOn[i] = false;
	    }
	    // Rule 0 has its own set_15_xi images, while rules 1 to 3 all load the same four
	    // set_fan_xin files.
	    onImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_15_xi1.png"),1,1);
	    onImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_15_xi0.png"),1,1);
	    offImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_15_xi11.png"),1,1);
	    offImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_15_xi01.png"),1,1);
	    onImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin1.png"),1,1);
	    onImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin0.png"),1,1);
	    offImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin11.png"),1,1);
	    offImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin01.png"),1,1);
	    onImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin1.png"),1,1);
	    onImages[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin0.png"),1,1);
	    offImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin11.png"),1,1);
	    offImages[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin01.png"),1,1);
	    onImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin1.png"),1,1);
	    onImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin0.png"),1,1);
	    offImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin11.png"),1,1);
	    offImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_fan_xin01.png"),1,1);
	    ruleOn[0] = true;
	    ruleOn[1] = true;
	    // computeRules ORs these bits. With the defaults (rules 0 and 1 on) the mask is 0x30; room
	    // type 4 also enables rule 2, giving 0x70.
	    ruleBits[0] = 0x10;
	    ruleBits[1] = 0x20;
	    ruleBits[2] = 0x40;
	    ruleBits[3] = 0x80;
	    // Reads the room info during construction, so the game must already hold it when this
	    // panel is built.
	    if(game.getRoomInfo().gameType == 4){
	    	ruleOn[2] = true;
	    }
    	this.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable","box_green"))));
    	// addLabeledButtonAt returns the button, which is kept so its visibility can be switched
    	// later.
    	saveButton = addLabeledButtonAt(null,GameUtils.getResId("drawable","bt_save_set"),new RuleSaveListener(this),82,165,85,36);
    	// Both buttons share one position. saveMode decides which one is visible.
    	seeButton = addLabeledButtonAt(null,GameUtils.getResId("drawable","bt_i_see"),new RuleCloseListener(this),82,165,85,36);
	    // The mask is taken from the built-in defaults before any stored mask can replace it.
	    savedRules = computeRules();
    	saveCheck = new CheckBox(context);
    	saveCheck.setTextSize(12);
    	saveCheck.setText("保存我的设置");
    	saveCheck.setTextColor(0xffffffff);
    	saveCheck.setGravity(Gravity.CENTER);
    	saveCheck.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
    	addView(saveCheck);
    	agreeCheck = new CheckBox(context);
    	agreeCheck.setTextSize(12);
    	agreeCheck.setText("同意任何设置");
    	agreeCheck.setTextColor(0xffffffff);
    	agreeCheck.setGravity(Gravity.CENTER);
    	agreeCheck.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
    	addView(agreeCheck);
        // Checkboxes are placed by hand at fixed pixel positions inside the panel.
        saveCheck.layout(8,133,120,153);
        agreeCheck.layout(125,133,240,153);
    	// Preferences restore both checkboxes and, when saving was on, the stored mask in place of
    	// the defaults.
    	saveSetting = GameUtils.getBoolPref("game_zp_save_set", false);
    	agreeSetting = GameUtils.getBoolPref("game_zp_agree_set", false);
    	// The buttons must already exist here because setRulesState toggles their visibility. A
    	// stored mask of 0 turns every rule off.
    	if(saveSetting){
    		saveCheck.setChecked(true);
    		savedRules = GameUtils.getInt("game_zp_set", 0);
    		setRulesState(savedRules,false);
    	}
    	if(agreeSetting){
    		agreeCheck.setChecked(true);
    	}
    	// Whichever mask won, stored or default, becomes the one in play.
    	currentRules = savedRules;
    	// saveMode is false at this point, so only seeButton shows until setRulesState(..., true)
    	// is called.
    	if(saveMode){
    		seeButton.setVisibility(View.GONE);
    	}else{
    		saveButton.setVisibility(View.GONE);
    	}
    }
    
    @SuppressWarnings("deprecation")
	final void confirm(){
    	// Outside saveMode confirm changes no rule: it shows a failure toast and closes.
    	if(!saveMode){
    		GameUtils.showToast("保存设置失败");
    		hideCentered();
    	}else{
    		// Rebuilt from the flags as edited by touches, so bits outside ruleBits that
    		// setRulesState left in currentRules are dropped here.
    		currentRules = computeRules();
    		saveMode = false;
    		saveButton.setVisibility(View.GONE);
    		seeButton.setVisibility(View.VISIBLE);
    		// The live checkbox decides, not saveSetting, so a box ticked just now already stores
    		// this mask.
    		if(saveCheck.isChecked()){
    			GameUtils.putInt("game_zp_set", currentRules);
    			savedRules = currentRules;
    		}
    		// Sent to the game whether or not it was stored.
    		game.requestSettle(currentRules);
    		hideCentered();
    	}
    }
    
    @Override
    @SuppressWarnings("deprecation")
	public void hideCentered(){
    	// Hides only when visible, so repeated closes do nothing.
    	if(isShown()){
    		GameUtils.hideView(this,150,140);
    	}
    }
    
    @SuppressWarnings("deprecation")
	public void setRulesState(int rules,boolean editable){
    	// The mask is kept as given. For example, 0x31 stays in currentRules while only rules 0
    	// and 1 turn on, and a later computeRules gives 0x30.
    	currentRules = rules;
    	saveMode = editable;
		if(saveMode){
			saveButton.setVisibility(View.VISIBLE);
			seeButton.setVisibility(View.GONE);
		}else{
			saveButton.setVisibility(View.GONE);
			seeButton.setVisibility(View.VISIBLE);
		}
	    for(int i=0; i<ruleCount; i++){
	    	// Every rule bit is positive, so "> 0" works as a set-bit test.
	    	if((ruleBits[i] & rules) > 0){
	    		ruleOn[i] = true;
	    	}else{
	    		ruleOn[i] = false;
	    	}
	    }
	    invalidate();
    }
    
    public boolean isSaveSetting(){
    	return saveSetting;
    }
    
    @Override
    @SuppressWarnings("deprecation")
	public void showCentered(){
    	GameUtils.showView(this,150,140);
    }
    
    public boolean isAgreeSetting(){
    	return agreeSetting;
    }
    
    /**
     * Copies both checkboxes into the fields and preferences. Both the save path and the close
     * path call it.
     */
    public void saveCheckStates(){
    	if(saveCheck.isChecked()){
    		saveSetting = true;
    	}else{
    		saveSetting = false;
    	}
    	if(agreeCheck.isChecked()){
    		agreeSetting = true;
    	}else{
    		agreeSetting = false;
    	}
    	// Written at once, so the next panel that is constructed reads these states.
    	GameUtils.putPrefBoolean("game_zp_save_set", saveSetting);
    	GameUtils.putPrefBoolean("game_zp_agree_set", agreeSetting);
    }
    
    public int getCurrentRules(){
    	return currentRules;
    }
    
    public int getSavedRules(){
    	return savedRules;
    }
    
    /**
     * Rebuilds the mask from ruleOn. For example, rules 0 and 2 on give 0x10|0x40 = 0x50.
     */
    public int computeRules(){
		int res = 0;
	    for(int i=0; i<ruleCount; i++){
	    	if(ruleOn[i]){
	    		res |= ruleBits[i];
	    	}
	    }
    	return res;
    }

	@Override
	protected void onDraw(Canvas canvas){
    	// Applies the game's shared draw filter before any shape or image is drawn.
    	canvas.setDrawFilter(game.drawFilter);
	    Paint p = new Paint();
	    p.setAntiAlias(true);
	    p.setColor(0x5f123456);
	    RectF r = new RectF(8,11,getWidth() - 8,37);
	    canvas.drawRoundRect(r,8,8,p);
	    p.setTextSize(16);
	    p.setColor(0xffffffff);
	    p.setTextAlign(Paint.Align.CENTER);
	    canvas.drawText("游戏规则设置",getWidth()/2,29,p);
	    p.setColor(0x3fabcdef);
	    // The loop bound is 2, not ruleCount, so only columns 0 and 1 get a frame and images.
	    for(int i=0; i<2; i++){
		    // Frame around both rows of a column; for column 0 it spans (16,43) to (120,123).
		    r.set(ruleRects[i*2].left - 2,ruleRects[i*2].top - 2,ruleRects[i*2+1].right + 2,ruleRects[i*2+1].bottom + 2);
		    canvas.drawRoundRect(r,8,8,p);
	    	// When a rule is on, the top row uses offImages and the bottom row onImages. When it
	    	// is off, both rows swap.
	    	if(ruleOn[i]){
	    		// Each image is stretched to 100×37, the exact size of one rule rect.
	    		offImages[i*2].drawScaled(canvas,0,0,ruleRects[i*2].left,ruleRects[i*2].top,100,37);
	    		onImages[i*2+1].drawScaled(canvas,0,0,ruleRects[i*2+1].left,ruleRects[i*2+1].top,100,37);
	    	}else{
	    		onImages[i*2].drawScaled(canvas,0,0,ruleRects[i*2].left,ruleRects[i*2].top,100,37);
	    		offImages[i*2+1].drawScaled(canvas,0,0,ruleRects[i*2+1].left,ruleRects[i*2+1].top,100,37);
	    	}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me){
		if(super.onTouchEvent(me)){
			return true;
		}
		// Only ACTION_DOWN is handled; moves and lifts are consumed without effect.
		int action = me.getAction();
		int x = (int)me.getX();
		int y = (int)me.getY();
		switch(action){
			case MotionEvent.ACTION_DOWN:
				// Every rule column is tested without an early exit. The mask is recomputed only
				// when some rect was hit; the view redraws either way.
				if(saveMode){
					int index = 0;
					boolean hasTouched = false;
					while(index < ruleCount){
						// The top rect is tested first. The rows do not overlap (45–82 and
						// 84–121), so at most one rect per column can match.
						if(ruleRects[index*2].contains(x,y)){
							ruleOn[index] = true;
							hasTouched = true;
						}else if(ruleRects[index*2+1].contains(x,y)){
							ruleOn[index] = false;
							hasTouched = true;
						}
						++index;
					}
					if(hasTouched){
						GameUtils.playSound("sound/check.wav");
						// For example, the default mask 0x30 and a tap at (140,100), in column 1's
						// lower rect, give 0x10.
						currentRules = computeRules();
					}
					invalidate();
				}
				break;
		}
		// Always consumes the event, so touches never reach views underneath.
		return true;
	}
}

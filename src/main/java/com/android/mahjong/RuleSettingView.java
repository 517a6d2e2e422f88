/*
 * Edits six on/off game rules, each shown as a pair of image halves, and folds their states into a
 * bitmask through ruleBits. setRules loads a mask and switches between editing mode (save button)
 * and view mode (confirm button), and touches in editing mode flip rules and rebuild rules.
 * SaveClickListener calls commitSettings, which may store the mask and sends it to the table,
 * while ConfirmClickListener only hides the panel. The mask and two checkbox flags persist in
 * preferences, and onDraw titles the panel by comparing rules with savedRules.
 */
package com.android.mahjong;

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

import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;

public class RuleSettingView extends PanelLayout
{
	/**
	 * Holds the mask last read from or written to preferences, or the default mask.
	 */
	int savedRules = 0;
	int rules = 0;	//当前规则，可能未保存
	boolean editing = false;
	/**
	 * ruleBits[i] is the mask bit of rule i, and ruleEnabled[i] is its state, kept in step with
	 * rules by setRules and computeRules.
	 */
	int[] ruleBits = new int[6];
	boolean[] ruleEnabled = new boolean[6];
	SpriteSheet[] activeImages = new SpriteSheet[12];
	SpriteSheet[] inactiveImages = new SpriteSheet[12];
	/**
	 * Each rule has two rects: index i*2 is the left half that turns rule i on, and i*2+1 is the
	 * right half that turns it off. activeImages and inactiveImages use the same indices.
	 */
	Rect[] ruleRects = new Rect[12];
	CheckBox saveCheck = null;
	CheckBox agreeCheck = null;
	boolean saveSetting = false;
	boolean agreeSetting = false;
	MahjongTable table = null;
	Button saveButton;
	Button confirmButton;
	
	public RuleSettingView(Context context, MahjongTable table) 
	{
		super(context);
		this.table = table;
		// Rules 0-2 stack in a left column at y 45, 94, 143, and rules 3-5 in a column 208 px
		// further right. The loop leaves y at 192, which places the checkboxes at y+2 and the
		// buttons at y+33 under the grid.
		int x = 15;
		int y = 45;
		for(int i=0; i<6; i++)
		{
			ruleEnabled[i] = false;
			ruleRects[i*2] = new Rect(x, y, x+100, y+37);
			ruleRects[i*2+1] = new Rect(x+100+2, y, x+100+2+100, y+37);
			y += 49;
			if(i == 2)
			{
				x += 208;
				y = 45;
			}									
		}
		activeImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_zhong1.png"), 1, 1);
		activeImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_zhong0.png"), 1, 1);  
		inactiveImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_zhong11.png"), 1, 1);
		inactiveImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_zhong01.png"), 1, 1); 
		activeImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_258_jiang1.png"), 1, 1);
		activeImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_258_jiang0.png"), 1, 1);  
		inactiveImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_258_jiang11.png"), 1, 1);
		inactiveImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_258_jiang01.png"), 1, 1);		
		activeImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi1.png"), 1, 1);
		activeImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi0.png"), 1, 1);  
		inactiveImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi11.png"), 1, 1);
		inactiveImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi01.png"), 1, 1); 
		activeImages[8] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu1.png"), 1, 1);
		activeImages[9] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu0.png"), 1, 1);  
		inactiveImages[8] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu11.png"), 1, 1);
		inactiveImages[9] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu01.png"), 1, 1);		
		activeImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zha_niao1.png"), 1, 1);
		activeImages[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zha_niao0.png"), 1, 1);  
		inactiveImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zha_niao11.png"), 1, 1);
		inactiveImages[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_zha_niao01.png"), 1, 1);
		activeImages[10] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang1.png"), 1, 1);
		activeImages[11] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang0.png"), 1, 1);  
		inactiveImages[10] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang11.png"), 1, 1);
		inactiveImages[11] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang01.png"), 1, 1);
		// Every rule except index 3 starts on, so the default mask is 0x1|0x8|0x200|0x10|0x80 =
		// 0x299.
		ruleEnabled[0] = true;
		ruleEnabled[1] = true;
		ruleEnabled[2] = true;
		ruleEnabled[4] = true;
		ruleEnabled[5] = true;
		
		ruleBits[0] = 0x1;
		ruleBits[3] = 0x2;
		ruleBits[1] = 0x8;
		ruleBits[4] = 0x10;
		ruleBits[2] = 0x200;
		ruleBits[5] = 0x80;
		
		setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_green"))));
		
		// Both buttons share one position and only one is visible at a time. They must exist
		// before setRules runs below, since it toggles them.
		saveButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_save_set"), new SaveClickListener(this), 176, y+33, 85, 36);
		confirmButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_i_see"), new ConfirmClickListener(this), 176, y+33, 85, 36);
		savedRules = computeRules();
		
		saveCheck = new CheckBox(context);
		saveCheck.setTextSize(12);
		saveCheck.setText("保存我的设置");
		saveCheck.setTextColor(Color.WHITE);
		//绝对居中
		saveCheck.setGravity(Gravity.CENTER);
		saveCheck.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check")); 
		addView(saveCheck);
		agreeCheck = new CheckBox(context);
		agreeCheck.setTextSize(12);
		agreeCheck.setText("同意任何设置");
		agreeCheck.setTextColor(Color.WHITE);
		//绝对居中
		agreeCheck.setGravity(Gravity.CENTER);					
		agreeCheck.setButtonDrawable(GameUtils.getResId("drawable", "qq_btn_check"));
		addView(agreeCheck);
		saveCheck.layout(60, y+2, 60+110, y+2+20);
		agreeCheck.layout(260, y+2, 260+110, y+2+20);
		saveSetting = GameUtils.getBoolPref("game_cs_save_set", false);
		agreeSetting = GameUtils.getBoolPref("game_cs_agree_set", false);
		if(saveSetting)
		{
			saveCheck.setChecked(true);
			// With the save flag set, the stored mask replaces the default; a missing value reads
			// as 0, which turns every rule off.
			savedRules = GameUtils.getInt("game_cs_set", 0);
			this.setRules(savedRules, false);
		}
		if(agreeSetting)
		{
			agreeCheck.setChecked(true);
		}
		// editing is false on both paths here, so the panel opens in view mode showing only the
		// confirm button.
		rules = savedRules;
		if(editing)
		{
			confirmButton.setVisibility(View.GONE);		
		}
		else
		{
			saveButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void showCentered()
	{
		GameUtils.showView(this, 220, 140);		
	}

	public boolean isSaveSetting() {
		return saveSetting;
	}

	public boolean isAgreeSetting() {
		return agreeSetting;
	}

	/**
	 * Copies both checkbox states into the flags and preferences; it stores no rules, which is
	 * left to commitSettings.
	 */
	public void saveCheckStates() {
		//执行保存
		if(saveCheck.isChecked())
		{
			saveSetting = true;			
		}
		else
		{
			saveSetting = false;
		}
		if(agreeCheck.isChecked())
		{
			agreeSetting = true;			
		}
		else
		{
			agreeSetting = false;
		}
		GameUtils.putPrefBoolean("game_cs_save_set", saveSetting);		
		GameUtils.putPrefBoolean("game_cs_agree_set", agreeSetting);		
	}	
	
	/**
	 * Loads a mask without changing savedRules. A rule is on when its bit is set, so 0x9 turns
	 * rules 0 and 1 on and the rest off. Bits outside ruleBits stay in rules until computeRules
	 * rebuilds it.
	 */
	public void setRules(int rules, boolean editMode)
	{
		this.rules = rules;
		this.editing = editMode;
		if(this.editing)
		{
			saveButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.GONE);
		}
		else
		{
			saveButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.VISIBLE);
		}
		for(int i=0; i<6; i++)
		{
			if((ruleBits[i] & rules) > 0)
			{
				ruleEnabled[i] = true;
			}
			else
			{
				ruleEnabled[i] = false;				
			}
		}
		invalidate();
	}

	public int getRules() {
		return rules;
	}
	
	public int getSavedRules() {
		return savedRules;
	}

	/**
	 * ORs together the bits of all enabled rules, giving 0 when none is enabled.
	 */
	public int computeRules()
	{
		int rules = 0;
		for(int i=0; i<6; i++)
		{
			if(ruleEnabled[i])
			{
				rules |= ruleBits[i];
			}
		}
		return rules;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(table.drawFilter);
		Paint paint = new Paint();
		paint.setAntiAlias(true); 
		paint.setColor(0x5f123456);
		RectF rect = new RectF(8, 11, getWidth()-8, 37);
		canvas.drawRoundRect(rect, 8, 8, paint);
		paint.setTextSize(16);
		paint.setColor(Color.WHITE);		
		paint.setTextAlign(Paint.Align.CENTER);	
		// The title changes once rules differs from savedRules, for example after a touch edit or
		// after a commit with the save box unchecked.
		if(rules == savedRules)
		{
			canvas.drawText("默认麻将规则设置", getWidth()/2, 29, paint);			
		}
		else
		{
			canvas.drawText("自定义麻将规则设置", getWidth()/2, 29, paint);				
		}
		paint.setColor(0x5fffffff);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setColor(0x3fabcdef);		
		for(int i=0; i<6; i++)
		{
			rect.set(ruleRects[i*2].left-2, ruleRects[i*2].top-2, ruleRects[i*2+1].right+2, 
					ruleRects[i*2+1].bottom+2);
			canvas.drawRoundRect(rect, 8, 8, paint);
			// The image set used for each half swaps with ruleEnabled[i], so the two halves always
			// show opposite states.
			if(ruleEnabled[i])
			{
				inactiveImages[i*2].drawFrame(canvas, 0, 0, ruleRects[i*2].left, ruleRects[i*2].top, 100, 37);	
				activeImages[i*2+1].drawFrame(canvas, 0, 0, ruleRects[i*2+1].left, ruleRects[i*2+1].top, 100, 37);
			}
			else
			{
				activeImages[i*2].drawFrame(canvas, 0, 0, ruleRects[i*2].left, ruleRects[i*2].top, 100, 37);					
				inactiveImages[i*2+1].drawFrame(canvas, 0, 0, ruleRects[i*2+1].left, ruleRects[i*2+1].top, 100, 37);				
			}					
		}
	}
	
	@Override
	public void hideCentered()
	{
		// Returns early when not shown, so a second hide does not rerun the animation.
		if(!isShown())
		{
			return;
		}
		GameUtils.hideView(this, 220, 140);
	}
	
	final void commitSettings()
	{
		// Outside editing mode nothing is stored or sent; the panel only shows a toast and closes.
		if(!editing)
		{
			GameUtils.showToast("保存设置失败");
			hideCentered();
            return;
        }
		rules = this.computeRules();
		editing = false;
		saveButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		// The mask is stored and becomes savedRules only with the save box checked, but it goes to
		// table.sendRoundEnd either way.
		if(saveCheck.isChecked())
		{
			GameUtils.putInt("game_cs_set", rules);
			savedRules = rules;
		}
		table.sendRoundEnd(rules);
		hideCentered();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Events the base class consumes go no further.
		if(super.onTouchEvent(event))
		{
			return true;
		}
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			int touchX = (int)event.getX() ;
			int touchY = (int)event.getY();
			if(editing)
			{
				boolean enabled = false;
				// The rects do not overlap, so one touch hits at most one half. Rule 3 cannot be
				// switched on here, yet its right half can still switch it off.
				for(int i=0; i<6; i++)
				{
					if(ruleRects[i*2].contains(touchX, touchY))
					{
						if(i == 3)
						{
							GameUtils.showToast("该项不可配置!");
						}
						else
						{
							ruleEnabled[i] = true;
							enabled = true;
						}
					}
					else if(ruleRects[i*2+1].contains(touchX, touchY))
					{
						ruleEnabled[i] = false;
						enabled = true;						
					}
				}
				// rules is rebuilt and the sound played only when a half was hit, while invalidate
				// redraws in every case.
				if(enabled)
				{
					rules = this.computeRules();					
					GameUtils.playSound("sound/check.wav");						
				}
				invalidate();
			}
			break;
		}
		// Returns true for every event, so touches never pass through the panel.
		return true;
	}

}

/*
 * Shows a panel of six on/off game rules, each drawn as a pair of image tiles, and turns the
 * choice into an integer bit mask. The constructor lays out the tiles, loads defaults and any
 * persisted mask, and starts in view-only mode. setSelection loads a mask and turns edit mode on
 * or off, and touches flip rules only while editing. commitRules reports the mask to the owning
 * table and may persist it. Two checkboxes hold persisted flags: whether to store the mask, and an
 * agree flag the owner can read.
 */
package com.android.mahjong2;

import android.content.Context;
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

import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;

public class RuleSettingView extends PanelLayout {

    Button saveButton;
    Button seeButton;
    /**
     * savedRules is the baseline mask, either the defaults or the persisted value; currentRules is
     * the mask being shown or edited, and onDraw compares the two to pick its heading.
     */
    int savedRules = 0;
    int currentRules = 0;
    /**
     * While false, touches are ignored and the second button takes the save button's place.
     */
    boolean editing = false;
    /**
     * Bit for each rule row, while ruleEnabled says whether each row is on; a mask is the OR of
     * the bits of the enabled rows.
     */
    int[] ruleBits = new int[6];
    boolean[] ruleEnabled = new boolean[6];
    /**
     * Two images per row: index row*2 is the left tile, which turns the rule on, and row*2+1 is
     * the right tile, which turns it off. The pressed sheet marks the side currently chosen.
     */
    SpriteSheet[] normalTiles = new SpriteSheet[12];
    SpriteSheet[] pressedTiles = new SpriteSheet[12];
    /**
     * Indexed like the tile sheets, so row r uses bounds r*2 and r*2+1.
     */
    Rect[] tileBounds = new Rect[12];
    CheckBox saveCheckBox = null;
    CheckBox agreeCheckBox = null;
    boolean saveSetting = false;
    boolean agreeSetting = false;
    /**
     * Owning table: it supplies the draw filter and receives the committed mask.
     */
    MahjongTable listener = null;

    public RuleSettingView(Context ctx, MahjongTable listener) {
        super(ctx);
        this.listener = listener;

        // Tiles are 37 px high and rows are spaced 49 px apart, in two columns of three. Rows 0-2
        // start at x 15 with tops 45, 94 and 143. After row 2 the column moves 208 px right and y
        // restarts at 45. Each right tile sits 2 px after its 100 px left tile. The loop leaves y
        // at 192, which places the buttons and checkboxes below the grid.
        int x = 15;
        int y = 45;
        int i = 0;
        while (i < 6) {
            ruleEnabled[i] = true;
            tileBounds[i * 2] = new Rect(x, y, x + 100, y + 37);
            tileBounds[i * 2 + 1] = new Rect(x + 100 + 2, y, x + 100 + 2 + 100, y + 37);
            y += 49;
            if (i == 2) {
                x += 208;
                y = 45;
            }
            i++;
        }
        normalTiles[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_lai1.png"), 1, 1);
        normalTiles[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_lai0.png"), 1, 1);
        pressedTiles[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_lai11.png"), 1, 1);
        pressedTiles[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_jing_lai01.png"), 1, 1);
        normalTiles[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_hua1.png"), 1, 1);
        normalTiles[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_hua0.png"), 1, 1);
        pressedTiles[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_hua11.png"), 1, 1);
        pressedTiles[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_hua01.png"), 1, 1);
        normalTiles[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi1.png"), 1, 1);
        normalTiles[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi0.png"), 1, 1);
        pressedTiles[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi11.png"), 1, 1);
        pressedTiles[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi01.png"), 1, 1);
        normalTiles[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_8_hu1.png"), 1, 1);
        normalTiles[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_8_hu0.png"), 1, 1);
        pressedTiles[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_8_hu11.png"), 1, 1);
        pressedTiles[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_8_hu01.png"), 1, 1);
        normalTiles[8] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang1.png"), 1, 1);
        normalTiles[9] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang0.png"), 1, 1);
        pressedTiles[8] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang11.png"), 1, 1);
        pressedTiles[9] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_gang01.png"), 1, 1);
        normalTiles[10] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu1.png"), 1, 1);
        normalTiles[11] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu0.png"), 1, 1);
        pressedTiles[10] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu11.png"), 1, 1);
        pressedTiles[11] = new SpriteSheet(GameUtils.loadAssetBitmap("set/set_chi_hu01.png"), 1, 1);
        // Defaults: every rule is on except row 4, so the initial mask is 1|4|8|64|16 = 93.
        ruleEnabled[4] = false;
        ruleBits[0] = 1;
        ruleBits[3] = 64;
        ruleBits[1] = 4;
        ruleBits[4] = 128;
        ruleBits[2] = 8;
        ruleBits[5] = 16;
        setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId(
                "drawable", "box_green"))));

        // Both buttons share one spot, and the editing flag decides which of them is visible.
        saveButton = addLabeledButtonAt(null, 
                GameUtils.getResId("drawable",
                        "bt_save_set"), new SaveClickListener(this), 176, y + 33, 85, 36);

        seeButton = addLabeledButtonAt(null, 
                GameUtils.getResId("drawable",
                        "bt_i_see"), new SeeClickListener(this), 176, y + 33, 85, 36);
        
        // Baseline from the defaults, 93, unless a persisted mask replaces it below.
        savedRules = computeRuleMask();

        saveCheckBox = new CheckBox(ctx);
        saveCheckBox.setTextSize(12);
        saveCheckBox.setText("保存我的设置");
        saveCheckBox.setTextColor(Color.WHITE);
        saveCheckBox.setGravity(Gravity.CENTER);
        saveCheckBox.setButtonDrawable(GameUtils.getResId("drawable",
                "qq_btn_check"));
        addView(saveCheckBox);
        
        agreeCheckBox = new CheckBox(ctx);
        agreeCheckBox.setTextSize(12);
        agreeCheckBox.setText("同意任何设置");
        agreeCheckBox.setTextColor(Color.WHITE);
        agreeCheckBox.setGravity(Gravity.CENTER);
        agreeCheckBox.setButtonDrawable(GameUtils.getResId("drawable",
                "qq_btn_check"));
        addView(agreeCheckBox);
        // With y at 192 the checkboxes span 194 to 214, between the tile grid and the buttons at
        // 225.
        saveCheckBox.layout(60, y + 2, 170, y + 22);
        agreeCheckBox.layout(260, y + 2, 370, y + 22);
        
        //readOption
        saveSetting = GameUtils.getBoolPref("game_gb_save_set", saveSetting);
        agreeSetting = GameUtils.getBoolPref("game_gb_agree_set", agreeSetting);
        // When persisting is on, the stored mask becomes the baseline and is applied to the rows
        // without entering edit mode. If nothing is stored it is 0, which turns every rule off.
        if (saveSetting) {
            saveCheckBox.setChecked(true);
            
            savedRules = GameUtils.getInt("game_gb_set", 0);
            setSelection(savedRules, false/*editing*/);
        }
        
        if (agreeSetting) {
            agreeCheckBox.setChecked(true);
        }
        
        // Keeps the two masks equal, so the default heading shows at start.
        currentRules = savedRules;        
               
        if (editing) {
            seeButton.setVisibility(View.GONE);          
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * The save button calls this right after the checkbox states are stored. Outside edit mode it
     * only shows a failure toast and hides the panel. Otherwise it rebuilds the mask from the rows
     * and leaves edit mode. It persists the mask and makes it the new baseline only if the save
     * box is checked, then sends it to the table and hides.
     */
    final void commitRules() {
        if (!editing) {
            GameUtils.showToast("保存设置失败");
            hideCentered();
            return;          
        } else {
            currentRules = computeRuleMask();
            editing = false;
            saveButton.setVisibility(View.GONE);
            seeButton.setVisibility(View.VISIBLE);           
            if (saveCheckBox.isChecked()) {
                GameUtils.putInt("game_gb_set", currentRules);
                savedRules = currentRules;
            }
            
            listener.sendResultChoice(currentRules);

            hideCentered();
            
        }
    }

    @Override
    public void hideCentered() {
        // Skips the hide call when the panel is not on screen.
        if (isShown()) {
            GameUtils.hideView(this, 220, 140);
        }
    }

    /**
     * Loads a mask into the rows and sets edit mode; a row is on when its bit is set. For example,
     * 72 (8|64) turns on rows 2 and 3 only. savedRules is left unchanged, so a mask that differs
     * from it shows the custom heading.
     */
    public void setSelection(int rules, boolean setEdit) {
        currentRules = rules;
        editing = setEdit;
        if (editing) {
            saveButton.setVisibility(View.VISIBLE);
            seeButton.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.GONE);
            seeButton.setVisibility(View.VISIBLE);
        }
        
        for (int i = 0; i < ruleBits.length; i++) {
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
     * Copies both checkboxes into the flags and persists them under the keys the constructor
     * reads.
     */
    public void saveCheckboxes() {
        if (saveCheckBox.isChecked()) {
            saveSetting = true;
        } else {
            saveSetting = false;
        }

        if (agreeCheckBox.isChecked()) {
            agreeSetting = true;
        } else {
            agreeSetting = false;
        }

        GameUtils.putPrefBoolean("game_gb_save_set", saveSetting);
        GameUtils.putPrefBoolean("game_gb_agree_set", agreeSetting);
    }

    public int getCurrentRules() {
        return currentRules;
    }

    public int getSavedRules() {
        return savedRules;
    }

    /**
     * ORs the bits of the enabled rows. With only rows 0 and 5 on, the result is 1|16 = 17; with
     * no row on it is 0.
     */
    public int computeRuleMask() {
        int bits = 0;
        for (int i = 0; i < 6; i++) {
            if (ruleEnabled[i]) {
                bits |= ruleBits[i];
            }
        }
        return bits;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String labelStr = "";

        canvas.setDrawFilter(listener.drawFilter);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0x5F123456);

        // Dark strip behind the heading, 8 px in from each side of the panel.
        RectF rectF = new RectF(8f, 11f, getWidth() - 8, 37f);
        canvas.drawRoundRect(rectF, 8f, 8f, paint);
        paint.setTextSize(16);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Align.CENTER);
        
        // The heading tells whether the shown mask matches the baseline.
        if (currentRules == savedRules) {
            labelStr = "默认麻将规则设置";
        } else {
            labelStr = "自定义麻将规则设置";
        }
        canvas.drawText(labelStr, getWidth() / 2, 29, paint);
        paint.setColor(0x5FFFFFFF);
        paint.setTextAlign(Align.RIGHT);

        paint.setColor(0x3FABCDEF);
        // For each row, draws a translucent rounded box 2 px around both tiles. The chosen side is
        // then drawn with the pressed image and the other side with the normal image.
        for (int i = 0; i < 6; i++) {
            rectF.set(tileBounds[i * 2].left - 2, tileBounds[i * 2].top - 2,
                    tileBounds[i * 2 + 1].right + 2,
                    tileBounds[i * 2 + 1].bottom + 2);
            canvas.drawRoundRect(rectF, 8f, 8f, paint);
            if (ruleEnabled[i]) {
                pressedTiles[i * 2].drawFrame(canvas, 0, 0,
                        tileBounds[i * 2].left, tileBounds[i * 2].top, 100, 37);
                normalTiles[i * 2 + 1].drawFrame(canvas, 0, 0,
                        tileBounds[i * 2 + 1].left, tileBounds[i * 2 + 1].top,
                        100, 37);
            } else {
                normalTiles[i * 2].drawFrame(canvas, 0, 0, tileBounds[i * 2].left,
                        tileBounds[i * 2].top, 100, 37);
                pressedTiles[i * 2 + 1].drawFrame(canvas, 0, 0,
                        tileBounds[i * 2 + 1].left, tileBounds[i * 2 + 1].top,
                        100, 37);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Child views such as the buttons and checkboxes get the event first, and only unhandled
        // presses reach the tile test.
        boolean handled = super.onTouchEvent(ev);
        boolean changed = false;
        if (!handled) {
            int action = ev.getAction();
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Presses outside edit mode change nothing.
                if (!editing) {
                    break;
                }
                int row = 0;
                // Checks all six rows. A press in a row's left tile turns that rule on, and a
                // press in its right tile turns it off.
                do {
                    if (row >= 6) {
                        break;
                    }
                    if (tileBounds[row * 2].contains(x, y)) {
                        changed = true;
                        ruleEnabled[row] = true;
                    } else if (tileBounds[row * 2 + 1].contains(x, y)) {
                        changed = true;
                        ruleEnabled[row] = false;
                    }
                    row++;
                } while (true);
                // The mask is updated and the sound played only when a tile was hit, but the view
                // is redrawn either way.
                if (changed) {
                    currentRules = computeRuleMask();
                    
                    GameUtils.playSound("sound/check.wav");
                }
                
                invalidate();
                break;
            }
        }
        // Returns true for every event, so the panel consumes all touches it receives.
        return true;
    }

}

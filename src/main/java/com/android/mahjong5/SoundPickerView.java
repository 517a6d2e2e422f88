/*
 * Settings panel for choosing one of eight game voices. The constructor reads the stored choice
 * under the preference key game_mj_peiying, lays out eight hit rectangles with their normal and
 * selected sprites, adds confirm and cancel buttons, and then applies the loaded choice. Touching
 * a rectangle only changes selectedVoice and redraws. The preference is written by applySelection,
 * which the confirm button runs and which also passes the voice to game.startTask and hides the
 * panel; the cancel button only hides it.
 */
package com.android.mahjong5;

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

public class SoundPickerView extends PanelLayout {
    Button confirmButton;
    MahjongTable game;
    Rect[] buttonRects;
    SpriteSheet[] normalImages;
    SpriteSheet[] selectedImages;
    /**
     * Voice index 2 is the default; onDraw picks its title text by comparing the selection against
     * it.
     */
    int defaultVoice = 2;
    int selectedVoice;
    /**
     * savedVoice is set to the last applied voice, while selectedVoice follows touches.
     */
    int savedVoice;
    /**
     * Gates touch selection in onTouchEvent; it starts true.
     */
    boolean soundEnabled;

    public SoundPickerView(Context context, MahjongTable mahjongTable) {
        super(context);
        selectedVoice = defaultVoice;
        savedVoice = defaultVoice;
        soundEnabled = true;
        normalImages = new SpriteSheet[8];
        selectedImages = new SpriteSheet[8];
        buttonRects = new Rect[8];
        game = null;
        game = mahjongTable;
        selectedVoice = GameUtils.getInt("game_mj_peiying", defaultVoice);
        // A stored value outside 0..7 is replaced by 0 in memory and by defaultVoice in storage.
        if (selectedVoice < 0 || selectedVoice >= 8) {
            selectedVoice = 0;
            GameUtils.putInt("game_mj_peiying", defaultVoice);
        }
        savedVoice = selectedVoice;
        // Two columns of four voice buttons
        int left = 18;
        int top = 45;
        // Each rect is 108 by 41 with a 46-pixel row step; after index 3 the column moves 118
        // right and restarts at 45, so index 4 is (136, 45, 244, 86). The loop leaves top at 229.
        for (int i = 0; i < 8; i++) {
            buttonRects[i] = new Rect(left, top, left + 108, top + 41);
            top += 46;
            if (i == 3) {
                left += 118;
                top = 45;
            }
        }
        // Index i of both sprite arrays must match the voice index used by buttonRects and
        // selectedVoice.
        normalImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt.png"), 1, 1);
        selectedImages[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt1.png"), 1, 1);
        normalImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_db.png"), 1, 1);
        selectedImages[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_db1.png"), 1, 1);
        normalImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sc.png"), 1, 1);
        selectedImages[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sc1.png"), 1, 1);
        normalImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_cs.png"), 1, 1);
        selectedImages[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_cs1.png"), 1, 1);
        normalImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_gd.png"), 1, 1);
        selectedImages[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_gd1.png"), 1, 1);
        normalImages[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sh.png"), 1, 1);
        selectedImages[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sh1.png"), 1, 1);
        normalImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_mn.png"), 1, 1);
        selectedImages[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_mn1.png"), 1, 1);
        normalImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_kj.png"), 1, 1);
        selectedImages[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_kj1.png"), 1, 1);
        setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_yellow2"))));
        // Both buttons sit at y = top + 2 = 231, just below the last row; only the confirm button
        // is kept in a field.
        this.confirmButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_yes2"), new ConfirmClickListener(this), 50, top + 2, 70, 36);
        addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_no2"), new CancelClickListener(this), 142, top + 2, 70, 36);
        // Runs last because it needs game already set; it starts the task with the loaded voice
        // and hides the panel if it is shown.
        applySelection();
    }

    /**
     * Maps a voice index to its two-letter code; any index outside 0..7 falls back to the code for
     * 0.
     */
    public static String voiceCode(int voice) {
        switch (voice) {
            case 0:
                return "pt";
            case 1:
                return "db";
            case 2:
                return "sc";
            case 3:
                return "cs";
            case 4:
                return "yy";
            case 5:
                return "sh";
            case 6:
                return "mn";
            case 7:
                return "kj";
            default:
                return "pt";
        }
    }

    /**
     * savedVoice and the stored preference are updated before game.startTask receives the voice,
     * and the panel hides afterwards.
     */
    final void applySelection() {
        savedVoice = selectedVoice;
        GameUtils.putInt("game_mj_peiying", selectedVoice);
        game.startTask(selectedVoice);
        hideCentered();
    }

    @Override
    public void hideCentered() {
        // Hides only when visible, so repeated calls do nothing; the 150, 130 pair matches
        // showCentered.
        if (isShown()) {
            GameUtils.hideView(this, 150, 130);
        }
    }

    public int getSelectedVoice() {
        return selectedVoice;
    }

    @Override
    public void showCentered() {
        GameUtils.showView(this, 150, 130);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(game.drawFilter);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(1595028566);
        canvas.drawRoundRect(new RectF(8.0f, 11.0f, (float) (getWidth() - 8), 37.0f), 8.0f, 8.0f, paint);
        paint.setTextSize(16.0f);
        paint.setColor(-1);
        paint.setTextAlign(Paint.Align.CENTER);
        // The title depends only on whether the default voice (2) is the one selected.
        if (selectedVoice == defaultVoice) {
            canvas.drawText("\u9ed8\u8ba4\u6e38\u620f\u914d\u97f3", getWidth() / 2, 29.0f, paint);
        } else {
            canvas.drawText("\u81ea\u5b9a\u4e49\u6e38\u620f\u914d\u97f3", getWidth() / 2, 29.0f, paint);
        }
        paint.setColor(1068223983);
        // Each sprite is drawn at half its frame size, anchored at its rect's top-left corner.
        for (int i = 0; i < 8; i++) {
            if (selectedVoice == i) {
                selectedImages[i].draw(canvas, 0, 0, buttonRects[i].left, buttonRects[i].top, selectedImages[i].getFrameWidth() / 2, selectedImages[i].getFrameHeight() / 2);
            } else {
                normalImages[i].draw(canvas, 0, 0, buttonRects[i].left, buttonRects[i].top, selectedImages[i].getFrameWidth() / 2, selectedImages[i].getFrameHeight() / 2);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only events that the panel base class does not consume reach the voice hit test.
        if (!super.onTouchEvent(motionEvent)) {
            int action = motionEvent.getAction();
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (soundEnabled) {
                        for (int i = 0; i < 8; i++) {
                            // The first rect containing the point wins; a miss leaves
                            // selectedVoice unchanged but the view still redraws.
                            if (buttonRects[i].contains(x, y)) {
                                selectedVoice = i;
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
        }
        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true;
    }
}

/*
 * A panel for choosing one of eight voice options, shown as a two-column grid of icons with OK and
 * Cancel buttons. A touch picks the option whose box contains it and redraws the panel. confirm
 * commits the choice: it stores the index under game_mj_peiying, restarts the game's auto thread
 * with it, and hides the panel. The constructor loads the stored index, builds the boxes and
 * icons, and ends by calling confirm, so the stored choice is applied at creation. soundCode turns
 * an index into the short code for that option.
 */
package com.android.mahjong3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;

import com.android.city78.PanelLayout;
import com.android.city78.SpriteSheet;
import com.android.city78.GameUtils;

public class SoundSettingView extends PanelLayout {
  /**
   * The default option; onDraw compares against it to pick the header text.
   */
  int defaultIndex = 4;
  int selected = defaultIndex, savedIndex = defaultIndex;
  boolean selectable = true;
  SpriteSheet[] normalIcons = new SpriteSheet[8], selectedIcons = new SpriteSheet[8];
  Button okButton;
  Rect[] optionBounds = new Rect[8];
  MahjongTable game = null;

  public SoundSettingView(Context context, MahjongTable game) {
    super(context);
    this.game = game;
    selected = GameUtils.getInt("game_mj_peiying", defaultIndex);
    // A stored value outside 0..7 selects option 0 and writes the default index back.
    if ((selected < 0) || (selected >= 8)) {
      selected = 0;
      GameUtils.putInt("game_mj_peiying", defaultIndex);
    }
    savedIndex = selected;

    // Two columns of four 108x41 boxes 46 pixels apart: indices 0-3 at x=18, y=45, 91, 137 and
    // 183, then 4-7 at x=136 with y reset to 45, leaving y at 229.
    int x = 18, y = 45;
    for (int i = 0; i<8; i++) {
      optionBounds[i] = new Rect(x, y, x+108, y+41); y += 46;
      if (i == 3) { x += 118; y = 45; }
    }

    normalIcons[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt.png"), 1, 1);
    selectedIcons[0] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_pt1.png"), 1, 1);
    normalIcons[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_db.png"), 1, 1);
    selectedIcons[1] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_db1.png"), 1, 1);
    normalIcons[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sc.png"), 1, 1);
    selectedIcons[2] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sc1.png"), 1, 1);
    normalIcons[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_cs.png"), 1, 1);
    selectedIcons[3] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_cs1.png"), 1, 1);
    normalIcons[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_gd.png"), 1, 1);
    selectedIcons[4] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_gd1.png"), 1, 1);
    normalIcons[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sh.png"), 1, 1);
    selectedIcons[5] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_sh1.png"), 1, 1);
    normalIcons[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_mn.png"), 1, 1);
    selectedIcons[6] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_mn1.png"), 1, 1);
    normalIcons[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_kj.png"), 1, 1);
    selectedIcons[7] = new SpriteSheet(GameUtils.loadAssetBitmap("set/ying_kj1.png"), 1, 1);
    this.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "box_yellow2"))));
	// The buttons go just below the grid, at the y left by the loop plus 2, i.e. 231.
	okButton = addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_yes2"), new OkClickListener(this), 60-10, y+2, 70, 36);
	addLabeledButtonAt(null, GameUtils.getResId("drawable", "bt_no2"), new CancelClickListener(this), 60+82, y+2, 70, 36);

    // Runs the full commit at construction, so the game's auto thread starts with the stored
    // selection.
    confirm();
  }

  public static String soundCode(int i) {
    String c = null;
    // Index 0 and any value outside 1..7 fall to the default and give "pt".
    switch (i) {
      case 1: c = "db"; break;
      case 2: c = "sc"; break;
      case 3: c = "cs"; break;
      case 4: c = "yy"; break;
      case 5: c = "sh"; break;
      case 6: c = "mn"; break;
      case 7: c = "kj"; break;
      default: c = "pt";
    }
    return c;
  }

  final void confirm() {
    // savedIndex holds the committed value, while touches keep changing selected.
    savedIndex = selected;
    GameUtils.putInt("game_mj_peiying", selected);
    game.startAutoThread(selected);
    hideCentered();
  }

  @Override
  public void hideCentered() {
    if (isShown())
      GameUtils.hideView(this, 150, 130);
  }

  public int getSelected() {
	return selected;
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
    paint.setColor(0x5f123456);
    RectF rect = new RectF(8, 11, getWidth()-8, 37);
    canvas.drawRoundRect(rect, 8, 8, paint);
    paint.setTextSize(16);
    paint.setColor(0xffffffff);
    paint.setTextAlign(Paint.Align.CENTER);
    if (selected == defaultIndex)
      canvas.drawText("默认游戏配音", getWidth()/2, 29, paint);
    else
      canvas.drawText("自定义游戏配音", getWidth()/2, 29, paint);
    paint.setColor(0x3fabcdef);
    for (int i = 0; i<8; i++) {
      if (selected == i) {
    	// Both branches size icons from selectedIcons' half frame, so normal and selected icons
    	// fill the same box.
    	selectedIcons[i].draw(canvas, 0, 0, optionBounds[i].left, optionBounds[i].top,
                                    selectedIcons[i].frameWidth()/2, selectedIcons[i].frameHeight()/2);
      } else {
    	normalIcons[i].draw(canvas, 0, 0, optionBounds[i].left, optionBounds[i].top,
                                   selectedIcons[i].frameWidth()/2, selectedIcons[i].frameHeight()/2);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // Only touches the base class left unconsumed are handled here, and every event is reported as
    // handled.
    if (!super.onTouchEvent(e)) {
      int action=e.getAction();
      int x = (int)e.getX(), y = (int)e.getY();
      switch(action){
        case MotionEvent.ACTION_DOWN:
          if (selectable) {
            for (int i = 0; i<8; i++) {
              // The first box containing the point wins; a touch outside every box keeps the old
              // selection but still redraws.
              if (optionBounds[i].contains(x, y)) {
                selected = i;
                GameUtils.playSound("sound/check.wav");
                break;
              }
            }
            invalidate();
          }
          break;
      }
    }
    return true;
  }
}

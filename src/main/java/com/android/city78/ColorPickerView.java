/*
 * Shows a grid of 20 colour cells and lets a touch pick one of them. The constructor lays out the
 * cell rectangles once, onTouchEvent hit-tests them, and getSelectedColor maps the chosen index to
 * a packed colour int. When a GameView listener is set, each pick also rebuilds a 29x29 preview
 * bitmap and sends the listener action 3. getPreviewBitmap returns the last preview built, which
 * stays null until the first pick made with a listener.
 */
package com.android.city78;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

// 色盘画布
class ColorPickerView extends View
{
  /**
   * Hit rectangles in view pixels, indexed the same way as the cases in getSelectedColor.
   */
  Rect[] cells = new Rect[20];
  int selectedIndex = 0;
  GameView listener = null;

  private Bitmap previewBitmap = null;
  private Bitmap colorBitmap;

  public ColorPickerView(Context paramContext, GameView paramGameView)
  {
    super(paramContext);

    this.listener = paramGameView;

    setBackgroundResource(GameUtils.getResId("drawable", "game_color_bar"));

    this.colorBitmap = GameUtils.loadBitmap(GameUtils.getResId("drawable", "game_bt_color"));

    // Cells are 20x20 with five per row, and each new row starts 22 pixels lower, which leaves a
    // 2-pixel gap between rows. For k=7 the cell is in the second row and third column, so its
    // rectangle is (40,22,60,42).
    int i = 0;
    int j = 0;
    for (int k = 0; k < 20; k++)
    {
      this.cells[k] = new Rect();

      this.cells[k].set(i, j, i + 20, j + 20);

      i += 20;

      if ((k + 1) % 5 == 0)
      {
        j += 22;
        i = 0;
      }
    }
  }

  public Bitmap getPreviewBitmap()
  {
    return this.previewBitmap;
  }

  public void resetSelection() {
    this.selectedIndex = 0;
  }

  public int getSelectedColor()
  {
    // An index outside 0..19 falls through with this starting value, which is the same as case 0.
    int i = -16777216;
    switch (this.selectedIndex)
    {
    case 0:
      i = -16777216;
      break;
    case 1:
      i = -8421505;
      break;
    case 2:
      i = -7864299;
      break;
    case 3:
      i = -65536;
      break;
    case 4:
      i = -32985;
      break;
    case 5:
      i = -1052689;
      break;
    case 6:
      i = -3947581;
      break;
    case 7:
      i = -4621737;
      break;
    case 8:
      i = -65281;
      break;
    case 9:
      i = -14066;
      break;
    case 10:
      i = -256;
      break;
    case 11:
      i = -16711936;
      break;
    case 12:
      i = -16735512;
      break;
    case 13:
      i = -16776961;
      break;
    case 14:
      i = -6075996;
      break;
    case 15:
      i = -24119;
      break;
    case 16:
      i = -14503604;
      break;
    case 17:
      i = -6694422;
      break;
    case 18:
      i = -9399618;
      break;
    case 19:
      i = -3620889;
    }

    return i;
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    int i = (int)paramMotionEvent.getX();
    int j = (int)paramMotionEvent.getY();
    switch (paramMotionEvent.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // The first cell that contains the point wins; a touch in a row gap or outside the grid
      // selects nothing.
      for (int k = 0; k < 20; k++)
      {
        if (this.cells[k].contains(i, j))
        {
          this.selectedIndex = k;
          if (this.listener != null)
          {
            // A new bitmap is made for each pick: the colour frame image is drawn at the origin,
            // then a square from (2,2) to (25,25) is filled with the selected colour.
            this.previewBitmap = Bitmap.createBitmap(29, 29, Bitmap.Config.ARGB_8888);
            Canvas localCanvas = new Canvas(this.previewBitmap);
            Rect localRect = new Rect(2, 2, 25, 25);
            localCanvas.drawBitmap(this.colorBitmap, 0.0F, 0.0F, null);

            Paint localPaint = new Paint();
            localPaint.setColor(getSelectedColor());
            localCanvas.drawRect(localRect, localPaint);

            this.listener.sendAction(3);
          }

          break;
        }
      }
      break;
    default:
      break;
    }
    // Every event is consumed, including touches that select nothing.
    return true;
  }
}

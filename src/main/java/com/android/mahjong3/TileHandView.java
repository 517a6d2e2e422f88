/*
 * A popup that offers up to three groups of three tiles and sends the group the player taps to
 * game.sendChi. setTiles copies nine tile codes into three groups, centers a box for each group in
 * the view, and shows the view at the origin set by setPosition. A third group exists only when
 * its first code is positive. onDraw paints each tile from bigOutSheets[0] and outlines the group
 * under the finger while touching is set.
 */
package com.android.mahjong3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.android.city78.GameUtils;

public class TileHandView extends View {
  MahjongTable game = null;
  /**
   * Hit and draw boxes for each group; thirdBounds stays empty when only two groups are offered.
   */
  Rect firstBounds = new Rect(), secondBounds = new Rect(), thirdBounds = new Rect();
  byte[] firstTiles = new byte[3];
  byte[] secondTiles = new byte[3];
  byte[] thirdTiles = new byte[3];
  boolean touching = false;
  int selected = 0;
  Point origin = new Point();

  public TileHandView(Context context, MahjongTable game) {
    super(context);
    this.game = game;
    GradientDrawable bg = (GradientDrawable)GameUtils.getContext().getResources().getDrawable(GameUtils.getResId("drawable", "sparrow_info"));
    this.setBackgroundDrawable(bg);
  }

  public void recenter() {
    if (isShown())
      GameUtils.hideView(this, origin.x, origin.y);
  }

  public void setPosition(int x, int y) {
	origin.set(x, y);
  }

  /**
   * Needs at least nine entries, and the view must already have its size, because the boxes come
   * from getWidth and getHeight.
   */
  public void setTiles(byte[] tiles) {
	firstTiles[0] = tiles[0];
	firstTiles[1] = tiles[1];
	firstTiles[2] = tiles[2];

	secondTiles[0] = tiles[3];
	secondTiles[1] = tiles[4];
	secondTiles[2] = tiles[5];

	thirdTiles[0] = tiles[6];
	thirdTiles[1] = tiles[7];
	thirdTiles[2] = tiles[8];

	int w = getWidth(), h = getHeight();
    int tileWidth = game.outSheets[0].frameWidth();
    int tileHeight = game.outSheets[0].frameHeight();
    int seperator = 20;
    // Cleared first so a third group from an earlier call can't still be hit; an empty Rect
    // contains no point.
    thirdBounds.set(0, 0, 0, 0);
    // Center two groups, or three groups with a narrower gap
    int x = (w-(3*2)*tileWidth-seperator)/2-2, y = (h-tileHeight)/2;
    if (thirdTiles[0] > 0) {
      // Three groups use 5-pixel gaps: x=(400-270-5)/2-2 = 60, so the boxes run 60..150, 155..245
      // and 250..340.
      x = (w-(3*3)*tileWidth-5)/2-2;
      seperator = 5;
    }
    firstBounds.set(x, y, x+tileWidth*3, y+tileHeight);
    x += 3*tileWidth+seperator;
    secondBounds.set(x, y, x+tileWidth*3, y+tileHeight);
    x += 3*tileWidth+5;
    if (thirdTiles[0] > 0)
      thirdBounds.set(x, y, x+tileWidth*3, y+tileHeight);

    GameUtils.showView(this, origin.x, origin.y);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int tileWidth = game.outSheets[0].frameWidth();
    int tileHeight = game.outSheets[0].frameHeight();

    int x = firstBounds.left, y = firstBounds.top;
    // The frame column is tileToSheetIndex minus one; tiles are drawn at outSheets' frame size
    // although bigOutSheets supplies the image.
    int tileIdx = game.tileToSheetIndex(firstTiles[0])-1;
    game.bigOutSheets[0].draw(canvas, 0, tileIdx, x, y, tileWidth, tileHeight); x += tileWidth;
    tileIdx = game.tileToSheetIndex(firstTiles[1])-1;
    game.bigOutSheets[0].draw(canvas, 0, tileIdx, x, y, tileWidth, tileHeight); x += tileWidth;
    tileIdx = game.tileToSheetIndex(firstTiles[2])-1;
    game.bigOutSheets[0].draw(canvas, 0, tileIdx, x, y, tileWidth, tileHeight); x += tileWidth;

    x = secondBounds.left; y = secondBounds.top;
    tileIdx = game.tileToSheetIndex(secondTiles[0])-1;
    game.bigOutSheets[0].draw(canvas, 0, tileIdx, x, y, tileWidth, tileHeight); x += tileWidth;
    tileIdx = game.tileToSheetIndex(secondTiles[1])-1;
    game.bigOutSheets[0].draw(canvas, 0, tileIdx, x, y, tileWidth, tileHeight); x += tileWidth;
    tileIdx = game.tileToSheetIndex(secondTiles[2])-1;
    game.bigOutSheets[0].draw(canvas, 0, tileIdx, x, y, tileWidth, tileHeight); x += tileWidth;

    if (thirdTiles[0] > 0) {
      x = thirdBounds.left; y = thirdBounds.top;
      tileIdx = game.tileToSheetIndex(thirdTiles[0])-1;
      game.bigOutSheets[0].draw(canvas, 0, tileIdx, x, y, tileWidth, tileHeight); x += tileWidth;
      tileIdx = game.tileToSheetIndex(thirdTiles[1])-1;
      game.bigOutSheets[0].draw(canvas, 0, tileIdx, x, y, tileWidth, tileHeight); x += tileWidth;
      tileIdx = game.tileToSheetIndex(thirdTiles[2])-1;
      game.bigOutSheets[0].draw(canvas, 0, tileIdx, x, y, tileWidth, tileHeight); x += tileWidth;
    }

    if (touching) {
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(4);
      paint.setColor(0xefdf8040);
      int expand = 6;
      // The outline extends 6 pixels around a group, or only 3 when the groups sit 5 pixels apart.
      if (thirdTiles[0] > 0) expand = 3;
      RectF rect = new RectF(firstBounds.left-expand, firstBounds.top-expand, firstBounds.right+expand, firstBounds.bottom+expand);
      if (selected == 2)
        rect.set(secondBounds.left-expand, secondBounds.top-expand, secondBounds.right+expand, secondBounds.bottom+expand);
      else if (selected == 3)
        rect.set(thirdBounds.left-expand, thirdBounds.top-expand, thirdBounds.right+expand, thirdBounds.bottom+expand);
      canvas.drawRoundRect(rect, 4, 4, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    int action=e.getAction();
    int x = (int)e.getX(), y = (int)e.getY();
    switch(action){
      case MotionEvent.ACTION_DOWN:
        // Down and move only set the highlight; returning false on a down outside every box means
        // the rest of that gesture is not delivered here.
        touching = false;
        if (firstBounds.contains(x, y)) { touching = true; selected = 1; return true; }
        if (secondBounds.contains(x, y)) { touching = true; selected = 2; return true; }
        if (thirdBounds.contains(x, y)) { touching = true; selected = 3; return true; }
        break;
      case MotionEvent.ACTION_MOVE:
        touching = false;
        if (firstBounds.contains(x, y)) { touching = true; selected = 1; return true; }
        if (secondBounds.contains(x, y)) { touching = true; selected = 2; return true; }
        if (thirdBounds.contains(x, y)) { touching = true; selected = 3; return true; }
        break;
      case MotionEvent.ACTION_UP:
        // Only the release commits: the group under the finger at lift-off is sent, whatever was
        // touched before.
        touching = false;
        if (firstBounds.contains(x, y)) { touching = true; selected = 1; }
        else if (secondBounds.contains(x, y)) { touching = true; selected = 2; }
        else if (thirdBounds.contains(x, y)) { touching = true; selected = 3; }
        if (touching) {
          if (selected == 1)
            game.sendChi(firstTiles);
          else if (selected == 2)
            game.sendChi(secondTiles);
          else if (selected == 3)
            game.sendChi(thirdTiles);
          // Cleared so no outline is drawn after the group has been sent.
          touching = false;
          return true;
        }
        break;
    }
    return false;
  }
}

/*
 * Lets the player pick one of two or three three-tile groups and sends the pick to
 * board.sendChiChoice. setTiles splits nine bytes into left, middle and right groups, places a
 * rectangle for each from the current view size, and shows the view. onDraw paints each group's
 * faces inside those rectangles and outlines the pressed one. onTouchEvent hit-tests the same
 * rectangles: it tracks the finger on down and move and sends the choice on release. Until
 * setTiles runs, all rectangles are empty, so no touch can hit a group.
 */
package com.android.mahjong;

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

public class TileSelectView extends View {
    /**
     * Supplies the sprite sheets, tileToSpriteIndex and sendChiChoice used throughout.
     */
    MahjongTable board = null;

    /**
     * Hit and draw areas for the groups; setTiles writes them and both onDraw and onTouchEvent
     * read them. rightRect stays empty when there is no third group.
     */
    Rect leftRect = new Rect();
    Rect middleRect = new Rect();
    Rect rightRect = new Rect();

    /**
     * Copies of the three groups; one of these arrays is what sendChiChoice receives.
     */
    byte[] leftTiles = new byte[3];
    byte[] middleTiles = new byte[3];
    byte[] rightTiles = new byte[3];

    /**
     * pressed turns the outline on; selected is 1, 2 or 3 for left, middle or right, and stays 0
     * until the first hit.
     */
    boolean pressed = false;
    int selected = 0;

    /**
     * Point handed to GameUtils.showView and GameUtils.hideView.
     */
    Point offset = new Point();

    public TileSelectView(Context context, MahjongTable parent) {
        super(context);
        board = parent;

        // set background
        GradientDrawable background = (GradientDrawable) GameUtils.getContext().getResources().getDrawable(
          GameUtils.getResId("drawable", "sparrow_info"));

        // The resource must inflate to a GradientDrawable, or the cast above throws
        // ClassCastException.
        this.setBackgroundDrawable(background);
    }

    /**
     * Hides through GameUtils.hideView with the stored offset, and only while the view is shown.
     */
    public void updatePosition() {
        if (isShown()) {
            GameUtils.hideView(this, offset.x, offset.y);
        }
    }

    public void setOffset(int offsetX, int offsetY) {
        offset.set(offsetX, offsetY);
    }

    /**
     * tiles needs at least nine bytes: 0-2 go left, 3-5 middle and 6-8 right. A shorter array
     * throws ArrayIndexOutOfBoundsException. Values are copied, so later writes to the caller's
     * array do not change this view.
     */
    public void setTiles(byte[] tiles) {
        leftTiles[0] = tiles[0];
        leftTiles[1] = tiles[1];
        leftTiles[2] = tiles[2];

        middleTiles[0] = tiles[3];
        middleTiles[1] = tiles[4];
        middleTiles[2] = tiles[5];

        rightTiles[0] = tiles[6];
        rightTiles[1] = tiles[7];
        rightTiles[2] = tiles[8];

        // Layout reads the current size, so the view must already be laid out; with a width and
        // height of 0 the rectangles get negative coordinates.
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int spriteWidth = board.outSprites[0].getFrameWidth();
        int spriteHeight = board.outSprites[0].getFrameHeight();

        int rectGap = 5;
        int drawWidth = 3;

        // Cleared on every call so a third group from an earlier call cannot stay tappable; an
        // empty Rect contains no point.
        rightRect.set(0, 0, 0, 0);
        // A third group exists only when its first byte is positive. With three groups the gap is
        // 5 px; with two it is 20 px.
        if (rightTiles[0] > 0) {
            drawWidth = 3;
            rectGap=5;
        } else {
            drawWidth = 2;
            rectGap=20;
        }

        // With viewWidth 400 and spriteWidth 30, three groups give (400 - 270 - 5) / 2 - 2 = 60,
        // so the groups start at 60, 155 and 250. Two groups give (400 - 180 - 20) / 2 - 2 = 98,
        // so left starts at 98 and middle at 208.
        int baseX = (viewWidth - drawWidth * spriteWidth * 3 - rectGap) / 2 - 2;
        int baseY = (viewHeight - spriteHeight) / 2;

        leftRect.set(baseX, baseY, baseX + spriteWidth * 3, baseY + spriteHeight);

        baseX += spriteWidth * 3 + rectGap;
        middleRect.set(baseX, baseY, baseX + spriteWidth * 3, baseY + spriteHeight);

        baseX += spriteWidth * 3 + rectGap;

        if (rightTiles[0] > 0) {
            rightRect.set(baseX, baseY, baseX + spriteWidth * 3, baseY + spriteHeight);
        }

        // The view is shown only after the rectangles are ready, at the stored offset.
        GameUtils.showView(this, offset.x, offset.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Sizes come from outSprites[0], while faces come from outSpritesBig[0] scaled into those
        // cells.
        int spriteWidth = board.outSprites[0].getFrameWidth();
        int spriteHeight = board.outSprites[0].getFrameHeight();

        int dstX = leftRect.left;
        int dstY = leftRect.top;

        // The frame index is the tileToSpriteIndex result minus one; each group draws its three
        // faces left to right, stepping dstX by one sprite width.
        int spriteIndex = board.tileToSpriteIndex(leftTiles[0])-1;

        board.outSpritesBig[0].drawFrame(
            canvas,   // canvas
            0,  // animationIndex
            spriteIndex,  // spriteIndex
            dstX,  // dstX
            dstY,  // dstY
            spriteWidth,  // dstWidth
            spriteHeight); // dstHeight

        dstX += spriteWidth;
        spriteIndex = board.tileToSpriteIndex(leftTiles[1])-1;

        board.outSpritesBig[0].drawFrame(
            canvas,   // canvas
            0,  // animationIndex
            spriteIndex,  // spriteIndex
            dstX,  // dstX
            dstY,  // dstY
            spriteWidth,  // dstWidth
            spriteHeight); // dstHeight

        dstX += spriteWidth;
        spriteIndex = board.tileToSpriteIndex(leftTiles[2])-1;

        board.outSpritesBig[0].drawFrame(
            canvas,   // canvas
            0,  // animationIndex
            spriteIndex,  // spriteIndex
            dstX,  // dstX
            dstY,  // dstY
            spriteWidth,  // dstWidth
            spriteHeight); // dstHeight

        dstX = middleRect.left;
        dstY = middleRect.top;

        spriteIndex = board.tileToSpriteIndex(middleTiles[0])-1;

        board.outSpritesBig[0].drawFrame(
            canvas,   // canvas
            0,  // animationIndex
            spriteIndex,  // spriteIndex
            dstX,  // dstX
            dstY,  // dstY
            spriteWidth,  // dstWidth
            spriteHeight); // dstHeight

        dstX += spriteWidth;
        spriteIndex = board.tileToSpriteIndex(middleTiles[1])-1;

        board.outSpritesBig[0].drawFrame(
            canvas,   // canvas
            0,  // animationIndex
            spriteIndex,  // spriteIndex
            dstX,  // dstX
            dstY,  // dstY
            spriteWidth,  // dstWidth
            spriteHeight); // dstHeight

        dstX += spriteWidth;
        spriteIndex = board.tileToSpriteIndex(middleTiles[2])-1;

        board.outSpritesBig[0].drawFrame(
            canvas,   // canvas
            0,  // animationIndex
            spriteIndex,  // spriteIndex
            dstX,  // dstX
            dstY,  // dstY
            spriteWidth,  // dstWidth
            spriteHeight); // dstHeight

        // Same test as setTiles, so the third group is drawn only when rightRect was set.
        if (rightTiles[0] > 0) {
            dstX = rightRect.left;
            dstY = rightRect.top;

            spriteIndex = board.tileToSpriteIndex(rightTiles[0])-1;

            board.outSpritesBig[0].drawFrame(
                canvas,   // canvas
                0,  // animationIndex
                spriteIndex,  // spriteIndex
                dstX,  // dstX
                dstY,  // dstY
                spriteWidth,  // dstWidth
                spriteHeight); // dstHeight

            dstX += spriteWidth;
            spriteIndex = board.tileToSpriteIndex(rightTiles[1])-1;

            board.outSpritesBig[0].drawFrame(
                canvas,   // canvas
                0,  // animationIndex
                spriteIndex,  // spriteIndex
                dstX,  // dstX
                dstY,  // dstY
                spriteWidth,  // dstWidth
                spriteHeight); // dstHeight

            dstX += spriteWidth;
            spriteIndex = board.tileToSpriteIndex(rightTiles[2])-1;

            board.outSpritesBig[0].drawFrame(
                canvas,   // canvas
                0,  // animationIndex
                spriteIndex,  // spriteIndex
                dstX,  // dstX
                dstY,  // dstY
                spriteWidth,  // dstWidth
                spriteHeight); // dstHeight
        }

        // Outlines the pressed group with a 4 px rounded stroke.
        if (pressed) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(0xEFDF8040);

            int padding = 6;
            // Padding shrinks from 6 to 3 when three groups sit only 5 px apart.
            if (rightTiles[0] > 0) {
                padding = 3;
            }

            RectF rect = new RectF(leftRect.left-padding, leftRect.top-padding,
                leftRect.right+padding, leftRect.bottom+padding);

            // The rectangle starts at the left group, so selected 1, or any value other than 2 or
            // 3, outlines left.
            if (selected == 2) {
                rect.set(middleRect.left-padding, middleRect.top-padding,
                    middleRect.right+padding, middleRect.bottom+padding);
            } else if (selected == 3) {
                rect.set(rightRect.left-padding, rightRect.top-padding,
                    rightRect.right+padding, rightRect.bottom+padding);
            }

            canvas.drawRoundRect(rect, 4, 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        int x = (int) event.getX();
        int y = (int) event.getY();

        // DOWN and MOVE only track which group is under the finger; the choice is sent only on UP.
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Returning false on a DOWN outside every group means Android delivers no further
            // events of that gesture to this view.
            pressed = false;
            if (leftRect.contains(x, y)) {
                pressed = true;
                selected = 1;
                return true;
            } else if (middleRect.contains(x, y)) {
                pressed = true;
                selected = 2;
                return true;
            } else if (rightRect.contains(x, y)) {
                pressed = true;
                selected = 3;
                return true;
            }
        break;
        case MotionEvent.ACTION_MOVE:
            // Sliding off all groups clears pressed but keeps the old selected value.
            pressed = false;
            if (leftRect.contains(x, y)) {
                pressed = true;
                selected = 1;
                return true;
            } else if (middleRect.contains(x, y)) {
                pressed = true;
                selected = 2;
                return true;
            } else if (rightRect.contains(x, y)) {
                pressed = true;
                selected = 3;
                return true;
            }
        break;
        case MotionEvent.ACTION_UP:
            // A release over a group sends that group's array; a release elsewhere sends nothing
            // and returns false.
            pressed = false;
            if (leftRect.contains(x, y)) {
                pressed = true;
                selected = 1;
            } else if (middleRect.contains(x, y)) {
                pressed = true;
                selected = 2;
            } else if (rightRect.contains(x, y)) {
                pressed = true;
                selected = 3;
            }

            if (pressed) {
                if (selected == 1) {
                    board.sendChiChoice(leftTiles);
                } else if (selected == 2) {
                    board.sendChiChoice(middleTiles);
                } else if (selected == 3) {
                    board.sendChiChoice(rightTiles);
                }
                // Cleared after sending, so the outline is off for the next draw.
                pressed = false;

                return true;
            }
        break;
        }

        return false;
    }
}

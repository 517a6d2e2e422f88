/*
 * A single card view that the game table moves and paints. animateTo sets the card's seat, value
 * and face state, sizes and places it at a start point, then slides it toward a destination it
 * remembers in originX/originY. onDraw picks a sprite sheet by the viewed seat from
 * game.seatToView, by face and by orientation, and cuts the cell from the value's two decimal
 * digits. resetPosition drops the slide and lays the view out at the remembered destination.
 */
package com.android.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.android.city78.GameUtils;

public class CardView extends View {
    ZipaiGameView game;

    byte kind = 0;
    byte value = 0;
    boolean revealed;
    boolean vertical = false;
    int size;
    int originX;
    int originY;
    /**
     * Slide length used by moveTo and flyTo; the constructor sets it to 300.
     */
    int duration;

    public CardView(Context context, ZipaiGameView game) {
        super(context);
        this.game = game;
        duration = 300;
        setSize(this.game.cardWidth);
    }

    public void reveal() {
        revealed = true;
    }

    public void setSize(int width) {
        size = width;
    }

    public void moveTo(boolean revealed, boolean l, byte kind, byte value, int top, int left,
                       int newLeft, int newTop, boolean x0) {
        // Forwards with the final flag fixed to true, so the card is set GONE right after its
        // slide is started.
        animateTo(revealed, l, kind, value, top, left, newLeft, newTop, true, duration);
    }

    public void animateTo(boolean revealed, boolean l, byte kind, byte value, int top, int left,
                          int newLeft, int newTop, boolean x0, int duration) {
        setVisibility(View.VISIBLE);
        this.kind = kind;
        this.value = value;
        this.revealed = revealed;
        this.vertical = l;
        this.originX = newLeft;
        this.originY = newTop;

        int r = this.game.seatToView(this.kind);
        // Footprint is a square size×size when vertical, size wide by 3×size tall when the seat
        // maps to view 0, and otherwise 3×size wide by size tall; onDraw paints the same shapes.
        int w = size * 3;
        int h = size;

        if (vertical) {
            w = h;
        } else {
            if (r == 0) {
                w = h;
                h = size * 3;
            }
        }

        // The top argument is the x start and left is the y start; for example, going from
        // (100,200) to (160,260) slides by (60,60).
        layout(top, left, top + w, left + h);
        invalidate();
        GameUtils.slideViewWithDuration(this, 0, 0, newLeft - top, newTop - left, true, duration);
        if (x0) {
            setVisibility(View.GONE);
        }
    }

    public void flyTo(boolean revealed, boolean vertical, byte kind, byte value,
                             Point from, Point to, boolean x0) {
        animateTo(revealed, vertical, kind, value, from.x, from.y, to.x, to.y, x0, duration);
    }

    public void animateToPoints(boolean revealed, boolean vertical, byte kind, byte value,
                                Point from, Point to, boolean x0, int duration) {
        animateTo(revealed, vertical, kind, value, from.x, from.y, to.x, to.y, x0, duration);
    }

    public void resetPosition() {
        clearAnimation();
        // Keeps the current width and height but moves the view to where the last slide ended.
        layout(originX, originY, originX + getWidth(), originY + getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int r = game.seatToView(kind);

        int w = size;
        int h = 3 * size;

        if (revealed) {
            if (vertical) {
                int col;
                int row;
                // Value 23 gives col 6, row 2 for view 1; col 2, row 3 for view 0; and col 3, row
                // 2 otherwise.
                if (r == 1) {
                    col = 9 - (value % 10);
                    row = value / 10;
                } else if (r == 0) {
                    row = value % 10;
                    col = value / 10;
                } else {
                    col = value % 10;
                    row = value / 10;
                }
                game.outSheet[r].drawCell(canvas, col, row, 0, 0, w, w);
            } else {
                int col = value % 10;
                int row = value / 10;

                if (r == 0) {
                    // Index (r+1)/2 is 0 for view 0 and 1 for views 1 and 2; the tens digit is
                    // passed first here.
                    game.handSheet[(r + 1) / 2].drawCell(canvas, row, col, 0, 0, w, h);
                } else {
                    game.handSheet[(r + 1) / 2].drawCell(canvas, row, col, 0, 0, h, w);
                }
            }
        } else {
            if (vertical) {
                game.cellBackSheet[(r + 1) / 2].draw(canvas, 0, 0, w, w);
            } else {
                if (r == 0) {
                    game.backSheet[(r + 1) / 2].draw(canvas, 0, 0, w, h);
                } else {
                    game.backSheet[(r + 1) / 2].draw(canvas, 0, 0, h, w);
                }
            }

        }
    }
}

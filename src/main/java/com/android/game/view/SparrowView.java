/*
 * Shows one tile frame inside a bubble, drawn over a fixed background image loaded at
 * construction. setSlot records which seat's sprites and which frame row to draw, then pops the
 * view in. refreshIfShown pops it out again, but only while it is visible. onDraw centres the tile
 * and stretches the bubble across the whole view.
 */
package com.android.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

// ── 小鸟效果 View ─────────────────────────────────────────────────

public class SparrowView extends View {

    int seatIndex;
    int row;
    Point offset = new Point();
    MahjongTable board;
    SpriteSheet bubble;

    public SparrowView(Context context, MahjongTable board) {
        super(context);
        this.board = board;
        this.setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "sparrow_out"))));
        bubble = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "paopao")), 1, 1);
    }

    public void refreshIfShown() {
        if (this.isShown()) {
            GameUtils.hideView(this, 20, 20);
        }
    }

    public void setOffset(int dx, int dy) {
        offset.set(dx, dy);
    }

    /**
     * seat indexes board.outSprites and board.bigOutSprites directly in onDraw, so it must be a
     * valid index into both arrays.
     */
    public void setSlot(int seat, int index) {
        this.seatIndex = seat;
        this.row = index;
        GameUtils.showView(this, 20, 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = this.getWidth();
        int h = this.getHeight();
        // The frame size comes from outSprites, but bigOutSprites is drawn at that size, centred.
        // With an 80x80 view and a 40x60 frame, the tile is drawn at (20,10).
        int w1 = board.outSprites[seatIndex].getFrameWidth();
        int h1 = board.outSprites[seatIndex].getFrameHeight();
        int x1 = (w - w1) / 2;
        int y1 = (h - h1) / 2;
        board.bigOutSprites[seatIndex].drawFrame(canvas, 0, row, x1, y1, w1, h1);
        bubble.drawFrame(canvas, 0, 0, 0, 0, w, h);
    }

}

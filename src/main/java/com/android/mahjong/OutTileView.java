/*
 * Draws one tile face with a sprite laid over it. The constructor takes the background and the
 * overlay sheet from drawable resources. onDraw paints frame number frame of
 * board.outSpritesBig[kind], centred at the size of the matching outSprites entry, then stretches
 * the overlay sheet across the whole view. Callers must set kind to a valid index into both board
 * sprite arrays before the view draws.
 */
package com.android.mahjong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

public class OutTileView extends View {
    int frame;
    int kind;
    Point offset = new Point();

    MahjongTable board;
    SpriteSheet bubble;

    public OutTileView(Context context, MahjongTable parent) {
        super(context);

        board = parent;
        this.setBackgroundDrawable(new BitmapDrawable(
            GameUtils.loadBitmap(GameUtils.getResId("drawable", "sparrow_out"))));

        bubble = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "paopao")), 1, 1);
    }

    /**
     * Passes the view to GameUtils.hideView with 20, 20 only while it is shown; a hidden view is
     * left as it is.
     */
    public void updatePosition() {
        if (isShown()) {
            GameUtils.hideView(this, 20, 20);
        }
    }

    public void setOffset(int offsetX, int offsetY) {
        offset.set(offsetX, offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewW = getWidth();
        int viewH = getHeight();

        int spriteW = board.outSprites[kind].getFrameWidth();
        int spriteH = board.outSprites[kind].getFrameHeight();

        // Centring example: a 100x80 view with a 40x50 sprite gives dstX 30 and dstY 15.
        int dstX = (viewW - spriteW) / 2;
        int dstY = (viewH - spriteH) / 2;

        // The face is drawn first, so the full-view overlay drawn next lands on top of it.
        board.outSpritesBig[kind].drawFrame(
            canvas,	  // canvas
            0,  // animationIndex
            frame,  // spriteIndex
            dstX,  // dstX
            dstY,  // dstY
            spriteW,  // dstWidth
            spriteH);  // dstHeight

        // draw paopao
        bubble.drawFrame(
            canvas,	  // canvas
            0,  // animationIndex
            0,  // spriteIndex
            0,  // dstX
            0,  // dstY
            viewW,  // dstWidth
            viewH);  // dstHeight
    }
}

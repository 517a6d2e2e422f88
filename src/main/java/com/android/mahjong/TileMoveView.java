/*
 * Animates one tile, either sliding it from a source point to a destination or, for types 3 and 4,
 * popping it up in a square frame. playTileWithDuration sizes the view for the given type, lays it
 * out at the source, and starts either the slide or the show. onDraw then paints the back or the
 * face chosen by type and by the tileKind that board.seatToView derives from tile. The destination
 * is kept in left and top, so resetPosition can cancel the animation and snap the view there. The
 * other play methods unpack their arguments and forward to playTileWithDuration.
 */
package com.android.mahjong;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.android.city78.GameUtils;

public class TileMoveView extends View {
    MahjongTable board;

    /**
     * tile is passed to board.seatToView to get tileKind, and seat to board.tileToSpriteIndex to
     * get the face frame; playTileWithDuration sets both.
     */
    byte tile;
    byte seat;
    /**
     * type picks size and drawing: 0 uses seat draw sizes and back sprites, 1 uses cell sizes with
     * show or stand sprites, and 2 to 4 use sprite sizes with outSpritesBig faces; 3 and 4 also
     * get a square padded frame.
     */
    int type;

    /**
     * Slide time used by playTile and both playTilePoints calls; it is 300 from the constructor
     * until changed.
     */
    int duration;
    /**
     * top and left hold the last destination; playTileWithDuration writes them and resetPosition
     * reads them.
     */
    int top;
    int left;

    /**
     * Insets of the face inside the square frame; only types 3 and 4 make them nonzero, and every
     * play resets them to zero first.
     */
    int padX = 0;
    int padY = 0;

    public TileMoveView(Context context, MahjongTable parent) {
        super(context);
        board = parent;

        duration = 300;
    }

    /**
     * Stops any running animation and lays the view out at the stored destination at its current
     * size, so it ends where the slide would have ended.
     */
    public void resetPosition() {
        this.clearAnimation();

        layout(left, top, left+getWidth(), top+getHeight());
    }

    /**
     * Uses the duration field as the slide time.
     */
    public void playTile(int type, byte tile, byte seat, int srcX, int srcY, int dstX, int dstY, boolean autoHide) {
        playTileWithDuration(type, tile, seat, srcX, srcY, dstX, dstY, true, duration);
    }

    public void playTileWithDuration(int type, byte tile, byte seat, int srcX, int srcY, int dstX, int dstY, boolean autoHide, int duration) {
        setVisibility(View.VISIBLE);

        this.tile = tile;
        this.seat = seat;

        this.type = type;

        left = dstX;
        top = dstY;

        padX = 0;
        padY = 0;

        // Computed before sizing because each size getter below takes this kind as its argument.
        int tileKind = board.seatToView(tile);

        // update view position
        int width = board.getTileWidth();
        int height = board.getTileHeight();

        // Any type outside 0 to 4 keeps the default tile width and height.
        if (type == 0) {
            width = board.getSeatDrawWidth(tileKind);
            height = board.getSeatDrawHeight(tileKind);
        } else if (type == 1) {
            width = board.getCellWidth(tileKind);
            height = board.getCellHeight(tileKind);
        } else if (
                type == 2 ||
                type == 3 ||
                type == 4) {
            width = board.getSpriteWidth(tileKind);
            height = board.getSpriteHeight(tileKind);
        }

        // types 3 and 4 show the tile centred in a square frame
        if (
                type == 3 ||
                type == 4) {
            // The square side is the longer edge plus 20; for example, a 40x56 sprite gives size
            // 76, padX 18 and padY 10, which onDraw uses to centre the face.
            int size = 0;

            if (width > height) {
                size = width+20;
            } else {
                size = height+20;
            }

            padX = (size - width) / 2;
            padY = (size - height) / 2;

            width = size;
            height = size;
        }

        // The view starts at the source point; the slide below moves it by the offset to the
        // destination.
        this.layout(srcX, srcY, srcX+width, srcY+height);
        this.invalidate();

        if (type == 3 ||
            type == 4) {
            // Types 3 and 4 do not travel; they are shown in place, with half the width and height
            // passed to showView.
            GameUtils.showView(this, width/2, height/2);
        } else {
            // Offsets are relative to the current layout, so moving from (100, 200) to (160, 50)
            // slides by (60, -150).
            GameUtils.slideViewWithDuration(this,
                0, 0,
                dstX - srcX, dstY - srcY,
                true, duration);
        }

        if (autoHide) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Unpacks both Points and uses the duration field.
     */
    public void playTilePoints(int type, byte tile, byte seat, Point src, Point dst, boolean autoHide) {
        playTileWithDuration(type, tile, seat, src.x, src.y, dst.x, dst.y, autoHide, duration);
    }

    /**
     * Unpacks both Points and uses the given duration instead of the field.
     */
    public void playTilePointsWithDuration(int type, byte tile, byte seat, Point src, Point dst, boolean autoHide, int duration) {
        playTileWithDuration(type, tile, seat, src.x, src.y, dst.x, dst.y, autoHide, duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int tileKind = board.seatToView(tile);

        // For types 3 and 4 the frame sprite is painted first, so the face and the paopao sprite
        // drawn later sit above it.
        if (type == 3 ||
            type == 4) {
            board.sparrowOutSprite.draw(
                canvas,   // canvas
                0,  // dstX
                0,  // dstY
                getWidth(),  // dstWidth
                getHeight()
            );  // dstHeight
        }

        if (type == 0) {
            // tileKind 0 and 2 share backSprite1; every other kind uses backSprite2.
            if (tileKind == 0 || tileKind == 2) {
                board.backSprite1.drawFrame(
                    canvas,   // canvas
                    0,  // animationIndex
                    0,  // spriteIndex
                    0,  // dstX
                    0,  // dstY
                    getWidth(),  // dstWidth
                    getHeight());  // dstHeight
            } else {
                board.backSprite2.drawFrame(
                    canvas,   // canvas
                    0,  // animationIndex
                    0,  // spriteIndex
                    0,  // dstX
                    0,  // dstY
                    getWidth(),  // dstWidth
                    getHeight());  // dstHeight
            }
        } else if (type == 1) {
            if (tileKind == 0) {
                // Only tileKind 0 shows a face, using tileToSpriteIndex(seat) minus one as the
                // frame; kinds 1 to 3 draw fixed stand sprites, and any other kind draws nothing.
                byte tileSpriteIndex = board.tileToSpriteIndex(seat);

                board.showSpriteBig1.drawFrame(
                  canvas,   // canvas
                  0,  // animationIndex
                  tileSpriteIndex-1,  // spriteIndex
                  0,  // dstX
                  0,  // dstY
                  getWidth(),  // dstWidth
                  getHeight()); // dstHeight
            } else if (tileKind == 1) {
                board.standSprite1.draw(
                  canvas,   // canvas
                  0,  // dstX
                  0,  // dstY
                  getWidth(),  // dstWidth
                  getHeight()); // dstHeight
            } else if (tileKind == 2) {
                board.standSprite2.draw(
                  canvas,   // canvas
                  0,  // dstX
                  0,  // dstY
                  getWidth(),  // dstWidth
                  getHeight()); // dstHeight
            } else if (tileKind == 3) {
                board.standSprite3.draw(
                  canvas,   // canvas
                  0,  // dstX
                  0,  // dstY
                  getWidth(),  // dstWidth
                  getHeight()); // dstHeight
            }
        } else if (
                type == 2 ||
                type == 3 ||
                type == 4) {
            byte tileSpriteIndex = board.tileToSpriteIndex(seat);

            if (type == 3 ||
                type == 4) {
                // Drawn at its natural sprite size, offset by padX and padY, so it sits centred in
                // the square view; paopaoSprite is then stretched over the whole view on top.
                board.outSpritesBig[tileKind].drawFrame(
                  canvas,   // canvas
                  0,  // animationIndex
                  tileSpriteIndex-1,  // spriteIndex
                  padX,  // dstX
                  padY,  // dstY
                  board.getSpriteWidth(tileKind),  // dstWidth
                  board.getSpriteHeight(tileKind)); // dstHeight

                board.paopaoSprite.draw(
                    canvas,   // canvas
                    0,  // dstX
                    0,  // dstY
                    getWidth(),  // dstWidth
                    getHeight()
                );  // dstHeight
            } else {
                // Type 2 has no padding, so the face fills the whole view, which
                // playTileWithDuration already sized to the sprite.
                board.outSpritesBig[tileKind].drawFrame(
                  canvas,   // canvas
                  0,  // animationIndex
                  tileSpriteIndex-1,  // spriteIndex
                  0,  // dstX
                  0,  // dstY
                  getWidth(),  // dstWidth
                  getHeight()); // dstHeight
            }
        }
    }
}

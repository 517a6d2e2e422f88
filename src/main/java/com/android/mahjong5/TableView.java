/*
 * Bubble view that shows one tile enlarged. showTile records which sheet slot and frame to draw
 * and shows the view; onDraw centers that frame of the game's bigOutSheets entry, sized by the
 * matching outTileSheets entry, then draws the bubble sprite over the whole view. setAnchor only
 * stores a point in position.
 */
package com.android.mahjong5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.city78.GameUtils;
import com.android.city78.SpriteSheet;

public class TableView extends View {
    Point position;
    MahjongTable game;
    SpriteSheet bubbleDrawable;
    int variant;
    int slotIndex;

    public TableView(Context context, MahjongTable mahjongTable) {
        super(context);
        this.position = new Point();
        this.game = mahjongTable;
        setBackgroundDrawable(new BitmapDrawable(GameUtils.loadBitmap(GameUtils.getResId("drawable", "sparrow_out"))));
        this.bubbleDrawable = new SpriteSheet(GameUtils.loadBitmap(GameUtils.getResId("drawable", "paopao")), 1, 1);
    }

    /**
     * Hides with the same 20, 20 pair that showTile shows with.
     */
    public void reset() {
        if (isShown()) {
            GameUtils.hideView(this, 20, 20);
        }
    }

    public void setAnchor(int x, int y) {
        this.position.set(x, y);
    }

    public void showTile(int slot, int frame) {
        this.slotIndex = slot;
        this.variant = frame;
        GameUtils.showView(this, 20, 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Size comes from outTileSheets and the frame from bigOutSheets, so slotIndex must be
        // valid in both arrays.
        int tileWidth = this.game.outTileSheets[this.slotIndex].getFrameWidth();
        int tileHeight = this.game.outTileSheets[this.slotIndex].getFrameHeight();
        this.game.bigOutSheets[this.slotIndex].draw(canvas, 0, this.variant, (width - tileWidth) / 2, (height - tileHeight) / 2, tileWidth, tileHeight);
        // Drawn after the tile, so the bubble lies on top of it.
        this.bubbleDrawable.draw(canvas, 0, 0, 0, 0, width, height);
    }
}

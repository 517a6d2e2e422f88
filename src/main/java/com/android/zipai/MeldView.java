/*
 * Draws one meld as a 24 by 120 panel, with the kind label in the top band, up to four tile images
 * stacked upward from the bottom, and the meld's points in the bottom band. setState loads the
 * meld into a Meld object the view keeps and reuses, stores the tile values to highlight as
 * selected and hovered, and requests a redraw. showCentered and hideCentered pass the panel's
 * centre to GameUtils, and only when the shown state would change.
 */
package com.android.zipai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.android.city78.GameUtils;
import com.android.city78.PanelLayout;

public class MeldView extends PanelLayout {
    /**
     * Null until the first setState; after that the same object is reused.
     */
    Meld state = null;
    /**
     * selectedTile and hoverTile hold tile values, not slot indexes, and onDraw compares them with
     * each drawn slot.
     */
    int selectedTile;
    int hoverTile;
    ZipaiTableView game;
    boolean altLabels = false;

    public MeldView(Context context, ZipaiTableView gameRef) {
        super(context);

        game = gameRef;
        // Room kind 4 (paohuzi) switches kinds 6, 8, 9 and 10 to their other labels.
        altLabels = game.getRoomInfo().gameType == 4;
        setContentSize(24, 120);
    }

    @Override
    public void hideCentered() {
        if (isShown()) {
            GameUtils.hideView(this, getContentWidth() / 2, getContentHeight() / 2);
        }
    }

    public void setState(Meld meld, int hover, int selected) {
        if (state == null) {
            state = new Meld();
        } else {
            state.clear();
        }
        state.copyFrom(meld);

        hoverTile = hover;
        selectedTile = selected;

        invalidate();
    }

    @Override
    public void showCentered() {
        if (!isShown()) {
            invalidate();
            GameUtils.showView(this, getContentWidth() / 2, getContentHeight() / 2);
        }
    }

    public String getLabel() {
        String s = "";

        // Kinds 5 and 7 share a label, and any kind outside 1 to 10 gives an empty string.
        switch (state.type) {
            case 1:
                s = "对";
                break;

            case 2:
                s = "顺";
                break;

            case 3:
                s = "吃";
                break;

            case 4:
                s = "坎";
                break;

            case 5:
                s = "碰";
                break;

            case 6:
                s = (altLabels) ? "偎" : "扫";
                break;

            case 7:
                s = "碰";
                break;

            case 8:
                s = (altLabels) ? "提" : "穿";
                break;

            case 9:
            case 10:
                s = (altLabels) ? "跑" : "舵";
                break;
        }

        return s;
    }

    public int getCount() {
        return state.points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setTextSize(16);
        paint.setAntiAlias(true);

        // The panel gets a full background, then a second fill over the top 20 pixels for the
        // label and the bottom 20 for the count.
        RectF rect = new RectF(0, 0, 24, 120);

        paint.setColor(0x2f56789a);
        canvas.drawRoundRect(rect, 3, 3, paint);

        paint.setColor(0x1f56789a);

        rect.set(0, 0, 24, 20);
        canvas.drawRoundRect(rect, 3, 3, paint);

        rect.set(0, 100, 24, 120);
        canvas.drawRoundRect(rect, 3, 3, paint);

        int kind = state.type;
        int pos = 80;
        boolean hoverOutlined = false;

        // tiles are stacked bottom-up; the third and fourth slots are only used by some meld kinds
        for (int i = 0; i < 4; i++) {
            // Slots 0 and 1 are always read. Slot 2 is skipped for kinds of 1 or less, and slot 3
            // is read only for kinds 8, 9 and 10.
            if ((i == 2 && kind <= 1) || (i == 3 && kind != 8 && kind != 9 && kind != 10)) {
                break;
            }

            byte tile = state.tiles[i];

            // A negative slot is skipped without moving pos, so the remaining tiles stay packed.
            if (tile < 0) {
                continue;
            }

            int rank = tile % 10;
            int set = tile / 10;

            game.discardCardImages[0].draw(canvas, set, rank, 2, pos, 20, 20);

            // Every slot equal to selectedTile gets the green fill, but only the first slot equal
            // to hoverTile gets the red one. Both rectangles wrap the 20-pixel square at pos with
            // one pixel to spare.
            if (selectedTile == tile) {
                rect.set(1, pos - 1, 23, pos + 20 + 1);

                paint.setColor(0x3f00ff00);
                canvas.drawRoundRect(rect, 3, 3, paint);
            }

            if (!hoverOutlined && hoverTile == tile) {
                hoverOutlined = true;
                rect.set(1, pos - 1, 23, pos + 20 + 1);

                paint.setColor(0x3fff0000);
                canvas.drawRoundRect(rect, 3, 3, paint);
            }

            // Slots rise from y 80 to 60, 40 and 20.
            pos -= 20;
        }

        paint.setColor(0xafffff00);
        canvas.drawText(getLabel(), 4, 16, paint);

        // Values below 10 start at x 8 and larger ones at x 2, so a second digit still fits the
        // 24-pixel width.
        if (getCount() < 10) {
            canvas.drawText("" + getCount(), 8, 116, paint);
        } else {
            canvas.drawText("" + getCount(), 2, 116, paint);
        }
    }

}

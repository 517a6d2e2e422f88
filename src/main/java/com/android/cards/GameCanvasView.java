/*
 * Adds a bare drawing surface to the game: each redraw hands the canvas to the game's
 * selector-panel drawing. Touches are never handled here, because onTouchEvent always returns
 * false.
 */
package com.android.cards;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class GameCanvasView extends View {
    ZipaiGameView game = null;

    public GameCanvasView(Context context, ZipaiGameView zipaiGame) {
        super(context);
        this.game = zipaiGame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.game.drawSelectorPanel(canvas);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }
}

/*
 * Touch and drag selection state for the owning view: three points for offset, drag position and
 * origin, two flags, and the picked card, column and row.
 */
package com.android.cards;

import android.graphics.Point;

class SelectionState {
    Point offset;
    Point dragPos;
    Point origin;
    boolean pressed;
    boolean dragging;
    int card;
    int column;
    int row;
    final ZipaiGameView owner;

    SelectionState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        offset = new Point();
        dragPos = new Point();
        origin = new Point(0, 0);
        reset();
    }

    /**
     * A value of -1 in card, column and row marks no selection; the three Point fields keep their
     * current values.
     */
    void reset() {
        pressed = false;
        dragging = false;
        card = -1;
        column = -1;
        row = -1;
    }
}

package com.android.cards;

import android.graphics.Point;

class SelectionState {
    Point downPoint;
    Point lastPoint;
    Point origin;
    boolean selected;
    boolean dragging;
    int hoverSlot;
    int startSlot;
    int endSlot;
    final ZipaiGameView owner;

    SelectionState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        downPoint = new Point();
        lastPoint = new Point();
        origin = new Point(0, 0);
        // Points are allocated once and reused; reset leaves them untouched.
        reset();
    }

    void reset() {
        selected = false;
        dragging = false;
        // -1 lies outside every valid array index.
        hoverSlot = -1;
        startSlot = -1;
        endSlot = -1;
    }
}

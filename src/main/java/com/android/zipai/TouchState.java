/*
 * Touch data for the table view: down, last and origin Points, drag and move flags, and three byte
 * indexes that reset sets to -1.
 */
package com.android.zipai;

import android.graphics.Point;

class TouchState {
    boolean dragging;
    boolean moved;
    byte startIndex;
    byte endIndex;
    byte hitIndex;
    final ZipaiTableView owner;
    Point downPoint;
    Point lastPoint;
    Point origin;

    TouchState(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
        this.downPoint = new Point();
        this.lastPoint = new Point();
        this.origin = new Point(0, 0);
        this.reset();
    }

    /**
     * reset clears only the flags and indexes; the Points keep their coordinates.
     */
    void reset() {
        this.dragging = false;
        this.moved = false;
        this.hitIndex = -1;
        this.startIndex = -1;
        this.endIndex = -1;
    }
}

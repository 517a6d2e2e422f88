/*
 * Four byte bounds (left, top, right and bottom), all starting at zero.
 */
package com.android.zipai;

class Selection {
    byte left;
    byte top;
    byte right;
    byte bottom;
    final ZipaiTableView owner;

    Selection(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }
}

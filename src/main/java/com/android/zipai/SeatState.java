package com.android.zipai;

/**
 * Per-seat data. The hand MeldTable is created once here and held for the object's life.
 */
class SeatState {
    byte rank;
    byte suit;
    byte count;
    byte flags;
    final ZipaiTableView owner;
    MeldTable hand;

    SeatState(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
        this.hand = new MeldTable();
    }
}

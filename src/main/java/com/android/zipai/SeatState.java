package com.android.zipai;

/**
 * Per-seat data. The melds MeldTable is created once here and held for the object's life.
 */
class SeatState {
    byte seat;
    byte card;
    byte type;
    byte extra;
    final ZipaiTableView owner;
    MeldTable melds;

    SeatState(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
        this.melds = new MeldTable();
    }
}

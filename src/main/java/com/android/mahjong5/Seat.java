package com.android.mahjong5;

/**
 * Each seat has 23 cells, and its index starts at zero.
 */
class Seat {
    final Table table;
    byte[] cells;
    byte index;

    Seat(Table table) {
        this.table = table;
        this.cells = new byte[23];
        this.index = 0;
    }
}

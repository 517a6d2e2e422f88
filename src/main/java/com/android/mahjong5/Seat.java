package com.android.mahjong5;

/**
 * Each seat has 23 tileCounts cells, and its total starts at zero.
 */
class Seat {
    final Table table;
    byte[] tileCounts;
    byte total;

    Seat(Table table) {
        this.table = table;
        this.tileCounts = new byte[23];
        this.total = 0;
    }
}

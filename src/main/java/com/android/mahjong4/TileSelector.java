/*
 * Holds a seat number together with a back-reference to the table.
 */
package com.android.mahjong4;

/**
 * seatNo starts at 0.
 */
class TileSelector {
    final MahjongTable table;
    byte seatNo;

    TileSelector(MahjongTable g) {
        table = g;
    }
}

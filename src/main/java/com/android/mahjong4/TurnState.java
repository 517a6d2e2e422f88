/*
 * Holds phase and step bytes for a turn, both starting at zero, plus a back-reference to the
 * table.
 */
package com.android.mahjong4;

class TurnState {
    final MahjongTable table;
    byte phase;
    byte step;

    TurnState(MahjongTable g) {
        table = g;
    }
}

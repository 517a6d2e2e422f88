/*
 * Holds a TileHolder rack and four PlayerState slots, all created in the constructor so none is
 * null; size starts at zero.
 */
package com.android.game.view;

class SeatState {
    SeatState(MahjongTable board) {
        this.board = board;
        rack = new TileHolder(board);
        slots = new PlayerState[4];
        size = 0;
        int index = 0;
        while (index < 4) {
            slots[index] = new PlayerState(board);
            index++;
        }
    }

    int size;
    TileHolder rack;
    PlayerState[] slots;
    final MahjongTable board;
}

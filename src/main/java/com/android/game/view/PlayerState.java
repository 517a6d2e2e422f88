package com.android.game.view;

class PlayerState {
    PlayerState(MahjongTable board) {
        this.board = board;
        // extra and flag are left at Java's default zero.
        tiles = new byte[4];
        kind = 0;
        seat = value = 0;
    }

    int kind;
    byte seat;
    byte value;
    byte extra;
    byte flag;
    byte[] tiles;
    final MahjongTable board;
}

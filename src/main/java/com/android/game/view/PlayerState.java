package com.android.game.view;

class PlayerState {
    PlayerState(MahjongTable board) {
        this.board = board;
        // ownKind and ownValue are left at Java's default zero.
        buffer = new byte[4];
        index = 0;
        kind = value = 0;
    }

    int index;
    byte kind;
    byte value;
    byte ownKind;
    byte ownValue;
    byte[] buffer;
    final MahjongTable board;
}

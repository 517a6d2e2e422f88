package com.android.mahjong;

class HandSection {
    TileBuffer buffer;
    HandSlot[] slots;
    int count;

    final MahjongTable board;

    /**
     * All four slots are created eagerly, and count starts at zero.
     */
    HandSection(MahjongTable board) {
        this.board = board;
        this.buffer = new TileBuffer(board);
        this.slots = new HandSlot[4];
        this.count = 0;

        for (byte i = 0; i < 4; i++) {
            slots[i] = new HandSlot(board);
        }
    }
}

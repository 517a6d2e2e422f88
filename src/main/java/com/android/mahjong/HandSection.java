package com.android.mahjong;

class HandSection {
    TileBuffer hand;
    HandSlot[] melds;
    int meldCount;

    final MahjongTable board;

    /**
     * All four melds are created eagerly, and meldCount starts at zero.
     */
    HandSection(MahjongTable board) {
        this.board = board;
        this.hand = new TileBuffer(board);
        this.melds = new HandSlot[4];
        this.meldCount = 0;

        for (byte i = 0; i < 4; i++) {
            melds[i] = new HandSlot(board);
        }
    }
}

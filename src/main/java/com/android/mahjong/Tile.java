package com.android.mahjong;

class Tile {
    byte typeByte;
    byte valueByte;
    byte flagD;
    byte extra1;
    byte flagG;
    byte extra2;
    byte flagH;
    byte flagI;
    HandSlot options;
    int id;

    final MahjongTable board;

    /**
     * Leaves id and every byte at zero. Each tile owns a fresh options slot.
     */
    Tile(MahjongTable board) {
        this.board = board;

        this.options = new HandSlot(board);
    }

    /**
     * The parameters follow the field order, the order sendClaimMessage writes them in.
     * extra2 is left at zero.
     */
    Tile(MahjongTable board, int id, byte typeByte, byte valueByte, byte flagD, byte flagE) {
        this.board = board;

        this.options = new HandSlot(board);

        this.typeByte = typeByte;
        this.valueByte = valueByte;
        this.id = id;
        this.flagD = flagD;
        this.extra1 = flagE;
        this.flagG = 0;
        this.flagH = 0;
        this.flagI = 0;
    }
}

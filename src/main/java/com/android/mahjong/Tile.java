package com.android.mahjong;

class Tile {
    byte typeByte;
    byte valueByte;
    byte flagD;
    byte flagE;
    byte flagG;
    byte extra;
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
     * The parameter order puts valueByte before typeByte, which is the reverse of the field order.
     * extra is left at zero.
     */
    Tile(MahjongTable board, int id, byte valueByte, byte typeByte, byte flagD, byte flagE) {
        this.board = board;

        this.options = new HandSlot(board);

        this.typeByte = typeByte;
        this.valueByte = valueByte;
        this.id = id;
        this.flagD = flagD;
        this.flagE = flagE;
        this.flagG = 0;
        this.flagH = 0;
        this.flagI = 0;
    }
}

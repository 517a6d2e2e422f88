/*
 * Holds per-table hand data: fixed-size byte buffers, four HandSection slots and four HandPart
 * slots, plus small byte status fields. Sections get the table, while parts point back to this
 * state.
 */
package com.android.mahjong;

class TableState {
    int wallTotal;
    byte[] handBytes;
    byte[] extraBytes;
    byte[] drawBytes;
    HandPart[] parts;
    HandSection[] sections;

    byte state;
    byte mode;
    byte turn;
    byte phase;

    final MahjongTable board;

    /**
     * All four sections and parts are created up front. Each part keeps this hand as its owner.
     * The mode field keeps Java's zero default.
     */
    TableState(MahjongTable board) {
        this.board = board;
        handBytes = new byte[2];
        extraBytes = new byte[2];
        drawBytes = new byte[4];
        parts = new HandPart[4];
        sections = new HandSection[4];
        state = 0;
        turn = 0;
        phase = 0;

        // The loop fills every slot, so no index from 0 to 3 is null after construction.
        for (byte i = 0; i < 4; i++) {
            sections[i] = new HandSection(board);
            parts[i] = new HandPart(this);
        }
    }
}

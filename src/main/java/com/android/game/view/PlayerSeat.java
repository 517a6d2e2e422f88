/*
 * Builds one seat's structure. It has two-entry pair and rank arrays, a four-entry code array, and
 * four SeatState and four MeldSet objects. The loop creates both kinds together, so every index
 * from 0 to 3 is filled in both arrays before construction ends. Each MeldSet keeps a reference
 * back to this seat, and index and count start at zero.
 */
package com.android.game.view;

class PlayerSeat {
    PlayerSeat(MahjongTable board) {
        this.board = board;
        int slot = 0;
        pairs = new byte[2];
        ranks = new byte[2];
        codes = new byte[4];
        meldSets = new MeldSet[4];
        seatStates = new SeatState[4];
        seatKind = turn = phase = 0;
        while (slot < 4) {
            seatStates[slot] = new SeatState(board);
            meldSets[slot] = new MeldSet(this);
            slot++;
        }
    }

    int index;
    byte seatKind;
    byte turn;
    byte phase;
    byte count;
    byte[] pairs;
    byte[] ranks;
    byte[] codes;
    MeldSet[] meldSets;
    SeatState[] seatStates;
    final MahjongTable board;
}

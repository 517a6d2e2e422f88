/*
 * Groups four-entry int arrays for scores, weights and ranks with a TileBuffer, a total and byte
 * fields; the constructor allocates every array and the buffer.
 */
package com.android.mahjong;

class ScoreTable {
    int[] scores;
    int[] weights;
    int[] ranks;
    TileBuffer tileBuffer;
    int total;
    byte mode;
    byte position;
    byte direction;
    byte tag;
    byte kind;
    byte slot;
    byte group;
    byte flag;

    final MahjongTable board;

    ScoreTable(MahjongTable board) {
        this.board = board;
        scores = new int[4];
        weights = new int[4];
        ranks = new int[4];
        tileBuffer = new TileBuffer(board);
    }
}

/*
 * Groups one table's per-hand values. It has eight single-byte status fields, an int score, four
 * int arrays of four entries each, and a wall TileHolder built for the same board. All fields
 * start at zero.
 */
package com.android.game.view;

class HandState {
    HandState(MahjongTable board) {
        this.board = board;
        counts = new int[4];
        totals = new int[4];
        ranks = new int[4];
        weights = new int[4];
        wall = new TileHolder(board);
    }

    byte mode; // 模式
    byte turn;
    byte phase;
    byte extra;
    byte flag;
    byte marker;
    byte pending;
    byte lastKind;
    int score;
    int[] counts;
    int[] totals;
    int[] ranks;
    int[] weights;
    TileHolder wall;
    final MahjongTable board;
}

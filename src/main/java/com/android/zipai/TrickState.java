/*
 * Score, rank, suit, level and status values, plus one detail MeldTable that the constructor
 * allocates.
 */
package com.android.zipai;

class TrickState {
    int score;
    byte rank;
    byte suit;
    byte level;
    byte status;
    final ZipaiTableView owner;
    MeldTable detail;

    TrickState(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
        this.detail = new MeldTable();
    }
}

/*
 * Scoring record: a HandTiles buffer, several byte flags, a points total and four-entry per-seat
 * win, loss, draw and streak counters.
 */
package com.android.mahjong4;

class ScoreState {
    final MahjongTable table;
    HandTiles hand;
    byte hasCall;
    byte dealerFlag;
    byte ready;
    byte riichi;
    int points;
    int[] wins;
    int[] losses;
    int[] draws;
    int[] streaks;

    /**
     * The byte flags and points start at zero; only the arrays and hand are allocated.
     */
    ScoreState(MahjongTable g) {
        table = g;
        wins = new int[4];
        losses = new int[4];
        draws = new int[4];
        streaks = new int[4];
        hand = new HandTiles(g);
    }
}

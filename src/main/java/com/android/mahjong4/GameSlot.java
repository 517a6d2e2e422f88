/*
 * Per-slot record holding a score, tile attributes, its own MeldState and the won, ready and
 * pending byte flags.
 */
package com.android.mahjong4;

class GameSlot {
    final MahjongTable table;
    MeldState melds;
    int score;
    byte tile;
    byte suit;
    byte group;
    byte rank;
    byte flags;
    byte won;
    byte ready;
    byte pending;

    /**
     * Sets every field except flags, which stays at its default of zero.
     */
    GameSlot(MahjongTable g, int score2, byte tile2, byte suit2, byte group2, byte rank2) {
        table = g;
        melds = new MeldState(g);
        tile = tile2;
        suit = suit2;
        score = score2;
        group = group2;
        rank = rank2;
        won = 0;
        ready = 0;
        pending = 0;
    }

    /**
     * Leaves score and all byte fields at Java's default of zero; only melds is created.
     */
    GameSlot(MahjongTable g) {
        table = g;
        melds = new MeldState(g);
    }
}

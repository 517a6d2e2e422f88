/*
 * Table-wide state: four player hands and four discard piles, two-entry score and bonus arrays,
 * four counters, and turn, round and dealer bytes.
 */
package com.android.mahjong4;

class SeatState {
    final MahjongTable table;
    byte[] scores;
    byte[] bonuses;
    byte[] counters;
    DiscardPile discards[];
    PlayerHand teams[];
    int total;
    byte mode;
    byte turn;
    byte round;
    byte dealer;

    SeatState(MahjongTable g) {
        int ct = 0;
        table = g;
        // scores and bonuses hold two entries while the seat arrays hold four.
        scores = new byte[2];
        bonuses = new byte[2];
        counters = new byte[4];
        discards = new DiscardPile[4];
        teams = new PlayerHand[4];
        turn = 0;
        round = 0;
        dealer = 0;
        ct = 0;
        // Hands and piles are created in pairs so index ct refers to the same seat in both arrays;
        // every pile gets this object as its owner.
        while (ct < 4) {
            teams[ct] = new PlayerHand(g);
            discards[ct] = new DiscardPile(this);
            ct++;
        }
    }
}

/*
 * One player's tiles: a HandTiles buffer plus four MeldState slots that are all created up front.
 */
package com.android.mahjong4;

class PlayerHand {
    final MahjongTable table;
    HandTiles hand;
    MeldState[] melds;
    int count;

    PlayerHand(MahjongTable g) {
        int i = 0;
        table = g;
        hand = new HandTiles(g);
        melds = new MeldState[4];
        count = 0;
        // Every meld slot is filled here, so later code can read melds[0..3] without null checks.
        while (i < 4) {
            melds[i] = new MeldState(g);
            i++;
        }
    }
}

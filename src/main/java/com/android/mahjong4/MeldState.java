/*
 * One meld: up to four tile codes plus kind, count, level and two byte flags.
 */
package com.android.mahjong4;

class MeldState {
    final MahjongTable table;
    byte[] tiles;
    byte kind;
    int count;
    byte level;
    byte flagA;
    byte flagB;

    /**
     * flagA and flagB are not set here and start at zero.
     */
    MeldState(MahjongTable g) {
        table = g;
        tiles = new byte[4];
        count = 0;
        kind = 0;
        level = 0;
    }
}

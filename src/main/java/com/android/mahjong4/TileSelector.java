package com.android.mahjong4;

/**
 * index starts at 0.
 */
class TileSelector {
    final MahjongTable table;
    byte index;

    TileSelector(MahjongTable g) {
        table = g;
    }
}

package com.android.mahjong5;

/**
 * tileIds holds 4 bytes; extraC and extraD start at Java's default 0.
 */
class StateHolder
{
    final MahjongTable game;
    byte[] tileIds;
    int kind;
    byte owner;
    byte source;
    byte extraC;
    byte extraD;

    StateHolder(MahjongTable mahjongTable)
    {
        super();
        game = mahjongTable;
        tileIds = new byte[4];
        kind = 0;
        owner = 0;
        source = 0;
    }
}

package com.android.mahjong5;

/**
 * data holds 4 bytes; stage and phase start at Java's default 0.
 */
class StateHolder
{
    final MahjongTable owner;
    byte[] data;
    int count;
    byte mode;
    byte flag;
    byte stage;
    byte phase;

    StateHolder(MahjongTable mahjongTable)
    {
        super();
        owner = mahjongTable;
        data = new byte[4];
        count = 0;
        mode = 0;
        flag = 0;
    }
}

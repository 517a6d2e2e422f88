/*
 * Holds a four-byte buffer with an index, a count and a pending counter, all starting at zero, for
 * a MahjongTable.
 */
package com.android.mahjong2;

class Channel {
    byte[] buffer;
    int index;
    byte count;
    byte state;
    byte flag;
    byte pending;
    final MahjongTable owner;
    
    Channel(MahjongTable table) {
        this.owner = table;
        this.buffer = new byte[4];
        this.index = 0;
        this.count = 0;
        this.pending = 0;
    }
}

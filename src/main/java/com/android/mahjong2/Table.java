/*
 * Holds nineteen byte lengths and a count for a MahjongTable, and all of them start at zero.
 */
package com.android.mahjong2;

class Table {
    byte[] lengths;
    byte count;
    
    final MahjongTable owner;
    
    Table(MahjongTable table) {
        this.owner = table;
        this.lengths = new byte[19];
        this.count = 0;
        
        for (byte i = 0; i < 19; i++) {
            this.lengths[i] = 0;
        }
    }
}

/*
 * Pairs two Tables with four Channels, all created at construction for the same MahjongTable, and
 * a cursor that starts at zero.
 */
package com.android.mahjong2;

class Group {
    int cursor;
    Table lowTable;
    Table otherTable;
    Channel[] channels;
    
    final MahjongTable owner;
    
    Group(MahjongTable table) {
        this.owner = table;
        this.lowTable = new Table(table);
        this.otherTable = new Table(table);
        this.channels = new Channel[4];
        this.cursor = 0;
        
        for (byte i = 0; i < 4; i++) {
            this.channels[i] = new Channel(table);
        }
    }
}

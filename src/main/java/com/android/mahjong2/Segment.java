/*
 * Describes a segment by its id, several byte settings and a limit, and gives each segment its own
 * new Channel. The full constructor stores kind, size and ratio in extraA, extraB and extraC and
 * zeroes extraG, extraH and extraI. The short constructor leaves every byte at zero.
 */
package com.android.mahjong2;

class Segment {
    int id;
    byte extraA;
    Channel channel;
    byte extraB;
    byte extraC;
    byte limit;
    byte extraG;
    byte extraH;
    byte extraI;
    byte flagF;
    
    final MahjongTable owner;
    
    Segment(MahjongTable table) {
        this.owner = table;
        this.channel = new Channel(table);
    }
    
    Segment(MahjongTable table, int id, byte kind, byte size, byte ratio, byte limit) {
        this.owner = table;
        this.channel = new Channel(table);
        this.extraA = kind;
        this.extraB = size;
        this.id = id;
        this.extraC = ratio;
        this.limit = limit;
        this.extraG = 0;
        this.extraH = 0;
        this.extraI = 0;
    }
}

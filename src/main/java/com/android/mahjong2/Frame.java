/*
 * Groups working data for the owning MahjongTable: four-entry int arrays, an 88-byte table, four
 * marks, a Table, six flag bytes and a seven-slot Channel array. The constructor allocates the
 * arrays and the Table, but the channel slots stay null.
 */
package com.android.mahjong2;

class Frame {
    int[] mantissas;
    int[] sums;
    int[] counts;
    byte[] table;
    byte[] marks;
    Channel[] channels;
    Table huffman;
    int offset;
    byte flagA;
    byte flagB;
    byte flagC;
    byte flagD;
    byte flagN;
    byte flagM;
    int[] diffs;
    int[] prefix;
    
    final MahjongTable owner;
    
    Frame(MahjongTable table) {
        this.owner = table;
        this.table = new byte[88];
        this.mantissas = new int[4];
        this.sums = new int[4];
        this.diffs = new int[4];
        this.counts = new int[4];
        this.marks = new byte[4];
        this.channels = new Channel[7];
        this.huffman = new Table(table);
        this.prefix = new int[4];
    }
}

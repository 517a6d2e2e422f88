/*
 * Stores the round's jing tiles and per-seat counts. read fills both arrays from a packet in a
 * fixed order, and reset zeroes them between rounds.
 */
package com.android.mahjong4;

import com.android.city78.PacketBuffer;

/**
 * The round's jing (精) tiles and every seat's jing counts. tiles[0] is the upper (上精) pair and
 * tiles[1] the lower (下精) one; a tile of 0 means none. counts[seat] holds the two counts drawn as
 * "a:b" beside the seat.
 */
class RefineInfo {
    final MahjongTable table;
    byte[][] tiles;
    int[][] counts;

    RefineInfo(MahjongTable g) {
        table = g;
        tiles = new byte[2][2];
        counts = new int[4][2];
    }

    /**
     * Layout: four tile bytes (upper pair, then lower pair), then two ints per seat for the four
     * seats, 36 bytes in all.
     */
    void read(PacketBuffer buf) {
        // read advances the buffer by exactly this block and checks nothing, so the caller's next
        // read must begin right after it.
        for (int i = 0; i < 2; i++) {
            tiles[i][0] = buf.readByte();
            tiles[i][1] = buf.readByte();
        }
        // Seats are read in index order 0 to 3, each as its first count and then its second.
        for (int i = 0; i < 4; i++) {
            counts[i][0] = buf.readInt();
            counts[i][1] = buf.readInt();
        }
    }

    /**
     * Clears the tiles and counts for a new round.
     */
    void reset() {
        // Zero is also the "none" marker, so after reset both pairs read as having no tile.
        for (int i = 0; i < 2; i++) {
            tiles[i][0] = 0;
            tiles[i][1] = 0;
        }
        for (int i = 0; i < 4; i++) {
            counts[i][0] = 0;
            counts[i][1] = 0;
        }
    }
}

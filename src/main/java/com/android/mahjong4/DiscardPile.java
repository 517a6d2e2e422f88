/*
 * Holds one seat's discarded tiles as byte codes, with a back-reference to the SeatState that owns
 * it.
 */
package com.android.mahjong4;

class DiscardPile {
    final SeatState owner;
    byte[] tiles;
    byte count;

    DiscardPile(SeatState state) {
        owner = state;
        // Room for 23 discards; count gives how many slots are in use.
        tiles = new byte[23];
        count = 0;
    }
}

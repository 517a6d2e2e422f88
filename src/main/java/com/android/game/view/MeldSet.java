/*
 * Holds up to 23 tile bytes and a count starting at zero, linked back to the PlayerSeat that
 * created it.
 */
package com.android.game.view;

class MeldSet {
    MeldSet(PlayerSeat playerSeat) {
        owner = playerSeat;
        tiles = new byte[23];
        count = 0;
    }

    byte[] tiles;
    byte count;
    final PlayerSeat owner;
}

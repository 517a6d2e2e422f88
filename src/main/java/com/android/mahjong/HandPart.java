package com.android.mahjong;

class HandPart {
    byte[] data;
    byte index;

    final PlayerHand owner;

    /**
     * data has 23 bytes, and index starts at zero.
     */
    HandPart(PlayerHand owner) {
        this.owner = owner;
        data = new byte[23];
        index = 0;
    }
}

package com.android.mahjong;

class HandPart {
    byte[] bytes;
    byte cursor;

    final TableState owner;

    /**
     * bytes has 23 bytes, and cursor starts at zero.
     */
    HandPart(TableState owner) {
        this.owner = owner;
        bytes = new byte[23];
        cursor = 0;
    }
}

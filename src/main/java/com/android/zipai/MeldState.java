/*
 * Meld work data holding an index, a phase, a three-byte card buffer, one TileHand and three
 * MeldTables, all of which the constructor allocates.
 */
package com.android.zipai;

class MeldState {
    int index;
    byte phase;
    final ZipaiTableView owner;
    byte[] cards;
    TileHand hand;
    MeldTable[] groups;

    MeldState(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
        this.cards = new byte[3];
        this.hand = new TileHand();
        this.groups = new MeldTable[3];
        for (int i = 0; i < 3; ++i) {
            this.groups[i] = new MeldTable();
        }
    }
}

/*
 * Round data made of flags and three seat slots. The constructor allocates three marks and three
 * MeldTables, and reset returns each field to zero or empty without reallocating.
 */
package com.android.zipai;

class RoundState {
    boolean active;
    byte phase;
    byte turn;
    final ZipaiTableView owner;
    byte[] marks;
    MeldTable[] slots;

    RoundState(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
        this.marks = new byte[3];
        this.slots = new MeldTable[3];
        for (int i = 0; i < 3; ++i) {
            this.slots[i] = new MeldTable();
        }
        // A new object therefore starts out equal to one that has just been reset.
        this.reset();
    }

    void reset() {
        this.active = false;
        this.phase = 0;
        this.turn = 0;
        for (int i = 0; i < 3; ++i) {
            this.marks[i] = 0;
            this.slots[i].clear();
        }
    }
}

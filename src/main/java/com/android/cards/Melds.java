package com.android.cards;

/**
 * Fixed capacity of seven melds; size counts the used entries from index 0.
 */
class Melds {
    int size;
    int total;
    Meld[] melds = new Meld[7];

    Melds() {
        for (int i = 0; i < 7; i++) {
            this.melds[i] = new Meld();
        }
        reset();
    }

    /**
     * Clears every slot, not only the first size entries.
     */
    void reset() {
        this.size = 0;
        this.total = 0;
        for (int i = 0; i < 7; i++) {
            this.melds[i].reset();
        }
    }
}

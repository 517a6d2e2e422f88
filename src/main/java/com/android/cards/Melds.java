package com.android.cards;

/**
 * Fixed capacity of seven melds; count counts the used entries from index 0.
 */
class Melds {
    int count;
    int points;
    Meld[] items = new Meld[7];

    Melds() {
        for (int i = 0; i < 7; i++) {
            this.items[i] = new Meld();
        }
        reset();
    }

    /**
     * Clears every slot, not only the first count entries.
     */
    void reset() {
        this.count = 0;
        this.points = 0;
        for (int i = 0; i < 7; i++) {
            this.items[i].reset();
        }
    }
}

package com.android.cards;

/**
 * A meld of up to four tiles. reset() zeroes type, points and all cards.
 */
class Meld {
    int type;
    int points;
    int[] cards = new int[4];

    Meld() {
        reset();
    }

    void reset() {
        this.type = 0;
        this.points = 0;
        for (int i = 0; i < 4; i++) {
            this.cards[i] = 0;
        }
    }
}

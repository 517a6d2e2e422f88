/*
 * Three-slot choice state: options holds three Melds and picks holds three bytes, while active,
 * step and hover track progress; the constructor builds every slot and then clears them all.
 */
package com.android.cards;

class ScoreState {
    final ZipaiGameView owner;
    boolean active;
    Melds[] options;
    byte[] picks;
    byte step;
    byte hover;

    ScoreState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
        picks = new byte[3];
        options = new Melds[3];
        int i2 = 0;
        while (i2 < 3) {
            options[i2] = new Melds();
            i2++;
        }
        // Runs last because reset dereferences every options entry.
        reset();
    }

    /**
     * The options entries are reset in place rather than replaced, so the Melds objects made in
     * the constructor are kept.
     */
    void reset() {
        active = false;
        step = 0;
        hover = 0;
        for (int i = 0; i < 3; i++) {
            picks[i] = 0;
            options[i].reset();
        }
    }
}

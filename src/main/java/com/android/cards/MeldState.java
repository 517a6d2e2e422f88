/*
 * Holds a kind and a value for the owning view; both start at 0.
 */
package com.android.cards;

class MeldState {
    int kind;
    int value;
    final ZipaiGameView owner;

    MeldState(ZipaiGameView zipaiGameView) {
        super();
        owner = zipaiGameView;
    }
}

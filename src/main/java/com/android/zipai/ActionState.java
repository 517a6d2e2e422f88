package com.android.zipai;

class ActionState {
    int options;
    byte kind;
    byte seat;
    byte card;
    byte extra;
    final ZipaiTableView owner;
    MeldTable melds;

    /**
     * Only melds is allocated. options and the byte fields start at zero.
     */
    ActionState(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
        this.melds = new MeldTable();
    }
}

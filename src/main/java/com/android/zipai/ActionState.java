package com.android.zipai;

class ActionState {
    int value;
    byte kind;
    byte mode;
    byte stage;
    byte tag;
    final ZipaiTableView owner;
    MeldTable detail;

    /**
     * Only detail is allocated. value and the byte fields start at zero.
     */
    ActionState(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
        this.detail = new MeldTable();
    }
}

package com.android.mahjong;

import android.view.View;

class OptionsListener implements View.OnClickListener {
    final MahjongTable table;

    OptionsListener(MahjongTable table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        // Every click sends the pass; sendPass itself checks the turn and state.
        table.sendPass();
    }
}

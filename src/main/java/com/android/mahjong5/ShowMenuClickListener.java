package com.android.mahjong5;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
    final MahjongTable owner;

    ShowMenuClickListener(MahjongTable mahjongTable) {
        super();
        owner = mahjongTable;
    }

    @Override
    public void onClick(View view) {
        // Calls passAction and, unlike the action listeners, leaves idleTime alone.
        owner.passAction();
    }
}

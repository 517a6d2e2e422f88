/*
 * On click, resets idleCount unless the notice is showing, then calls sendHuChoice in either case,
 * so the request always goes out.
 */
package com.android.mahjong;

import android.view.View;

class SecondActionListener implements View.OnClickListener {
    final MahjongTable table;

    SecondActionListener(MahjongTable table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        if (!table.isNoticeShown()) {
            table.idleCount = 0;
        }

        table.sendHuChoice();
    }
}

/*
 * On click, discards selectedTile through sendDiscardTile; a selectedTile of zero or less sends
 * nothing.
 */
package com.android.mahjong;

import android.view.View;

class PlayPendingListener implements View.OnClickListener {
    final MahjongTable table;

    PlayPendingListener(MahjongTable table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        if (table.selectedTile > 0) {
            table.sendDiscardTile(table.selectedTile);
        }
    }
}

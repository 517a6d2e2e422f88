/*
 * Each click calls shareInvite on the table with the same fixed title string.
 */
package com.android.mahjong;

import android.view.View;

class SendMessageListener implements View.OnClickListener {
    final MahjongTable table;

    SendMessageListener(MahjongTable table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        table.shareInvite("长沙麻将");
    }
}

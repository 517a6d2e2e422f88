/*
 * Resets passCount2 to 0 unless the notice is shown, then calls declareQi on the table in either
 * case.
 */
package com.android.mahjong5;

import android.view.View;

class TertiaryActionListener implements View.OnClickListener {
    final MahjongTable owner;

    TertiaryActionListener(MahjongTable mahjongTable) {
        super();
        owner = mahjongTable;
    }

    @Override
    public void onClick(View view) {
        if (!owner.isNoticeShown())
            owner.passCount2 = 0;
        owner.declareQi();
    }
}

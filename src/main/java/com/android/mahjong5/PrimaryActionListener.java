/*
 * Resets passCount2 to 0 unless the notice is shown, then calls declareGang on the table in either
 * case.
 */
package com.android.mahjong5;

import android.view.View;

class PrimaryActionListener implements View.OnClickListener
{
    final MahjongTable owner;
    PrimaryActionListener(MahjongTable mahjongTable) { super(); owner = mahjongTable; }
    @Override
    public void onClick(View view)
    {
        if (!owner.isNoticeShown())
            owner.passCount2 = 0;
        owner.declareGang();
    }
}

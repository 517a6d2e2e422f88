package com.android.mahjong5;

import android.view.View;

class SelectSichuanClickListener implements View.OnClickListener
{
    final MahjongTable owner;
    SelectSichuanClickListener(MahjongTable mahjongTable) { super(); owner = mahjongTable; }
    @Override
    public void onClick(View view)
    {
        // Passes a fixed game-type string to selectGameType.
        owner.shareInvite("\u56db\u5ddd\u9ebb\u5c06");
    }
}

package com.android.mahjong5;

import android.view.View;

class PlayTileClickListener implements View.OnClickListener
{
    final MahjongTable owner;
    PlayTileClickListener(MahjongTable mahjongTable) { super(); owner = mahjongTable; }
    @Override
    public void onClick(View view)
    {
        // Acts only when both table and seat are assigned (non-negative).
        if (owner.tableId >= 0 && owner.seatId >= 0)
        {
            owner.dismissScoreBoard();
            owner.resultShown = false;
            owner.getConnection().sendCommand(4, owner.tableId, owner.seatId);
            // 4 is View.INVISIBLE, so the button keeps its layout space.
            owner.startButton.setVisibility(4);
        }
    }
}

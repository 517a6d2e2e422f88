/*
 * When seated, closes the score board, clears ended, sends seat request code 4 for this table and
 * seat, and makes the start button invisible while it keeps its layout space.
 */
package com.android.mahjong5;

import android.view.View;

class PlayTileClickListener implements View.OnClickListener
{
    final MahjongTable owner;
    PlayTileClickListener(MahjongTable mahjongTable) { super(); owner = mahjongTable; }
    @Override
    public void onClick(View view)
    {
        if (owner.tableNo >= 0 && owner.mySeat >= 0)
        {
            owner.dismissScoreBoard();
            owner.ended = false;
            owner.getGameClient().sendSeatRequest(4, owner.tableNo, owner.mySeat);
            owner.startButton.setVisibility(View.INVISIBLE);
        }
    }
}

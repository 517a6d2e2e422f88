/*
 * Closes the score board, resets table state, asks the game client to reseat the player, and
 * removes the start and change-desk buttons from layout, in that order.
 */
package com.android.mahjong5;

import android.view.View;

class ResetClickListener implements View.OnClickListener
{
    final MahjongTable owner;
    ResetClickListener(MahjongTable mahjongTable) { super(); owner = mahjongTable; }
    @Override
    public void onClick(View view)
    {
        owner.dismissScoreBoard();
        owner.resetState();
        owner.getGameClient().reseatPlayer();
        owner.startButton.setVisibility(View.GONE);
        owner.changeDeskButton.setVisibility(View.GONE);
    }
}

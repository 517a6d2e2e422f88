/*
 * When the table state is positive, shows the notice and, only if it is this player's turn, sends
 * message 200 with no payload and argument 0.
 */
package com.android.mahjong5;

import android.view.View;

class StartClickListener implements View.OnClickListener
{
    final MahjongTable owner;
    StartClickListener(MahjongTable mahjongTable) { super(); owner = mahjongTable; }
    @Override
    public void onClick(View view)
    {
        if (owner.getState() > 0)
        {
            owner.showNotice(true);
            if (owner.turnSeat == owner.getMySeat())
                owner.sendBytes(200, (byte[]) null, 0);
        }
    }
}

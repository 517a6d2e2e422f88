/*
 * Sends the selected tile through sendDiscard; only values above 0 count as a selection, so 0 or a
 * negative value does nothing.
 */
package com.android.mahjong5;

import android.view.View;

class RepeatClickListener implements View.OnClickListener
{
    final MahjongTable owner;
    RepeatClickListener(MahjongTable mahjongTable) { super(); owner = mahjongTable; }
    @Override
    public void onClick(View view)
    {
        if (owner.selectedTile > 0)
            owner.sendDiscard(owner.selectedTile);
    }
}

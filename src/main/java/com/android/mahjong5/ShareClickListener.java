/*
 * Invite button handler that calls shareInvite on the table with a constant title string on every
 * click.
 */
package com.android.mahjong5;

import android.view.View;

class ShareClickListener implements View.OnClickListener
{
    final MahjongTable owner;
    ShareClickListener(MahjongTable mahjongTable) { super(); owner = mahjongTable; }
    @Override
    public void onClick(View view)
    {
        // Passes a fixed game title to the invite share.
        owner.shareInvite("\u56db\u5ddd\u9ebb\u5c06");
    }
}

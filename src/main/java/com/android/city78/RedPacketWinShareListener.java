/*
 * Share-button handler for the red packet win dialog. It records the packet id as the last one
 * sent, asks the client to share a text with the dialog's bitmap, and then hides the dialog.
 */
package com.android.city78;

import android.view.View;

class RedPacketWinShareListener implements View.OnClickListener {
  RedPacketWinShareListener(RedPacketWinDialog winProc) {
    proc = winProc;
  }

  final RedPacketWinDialog proc;

  /**
   * Marks the packet as pending before sharing, and MainPanel.onWin clears it later. The share
   * link carries the ad id.
   */
  public void onClick(View v) {
    proc.lastSentId = proc.packetId;
    // The text is built from the app name and the amount as formatted by formatYuan.
    GameUtils.getClient().share(2, "玩" + GameUtils.getAppName() + "赢了" + RedPacketWinDialog.formatYuan(proc.amount) + "元红包",
        null, GameUtils.getHelpUrl() + "?adid=" + proc.adId, proc.shareBitmap);
    proc.hideCentered();
  }
}

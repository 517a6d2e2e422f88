/*
 * Plays the pop sound and opens the rank panel's rank dialog with argument 2.
 */
package com.android.city78;

import android.view.View;

class HostClickListener implements View.OnClickListener {
  HostClickListener(RankPanel rankWin) {
    host = rankWin;
  }

  final RankPanel host;

  public void onClick(View v) {
    GameUtils.playSound("sound/pop.mp3");
    host.showRankDialog(2);
  }
}

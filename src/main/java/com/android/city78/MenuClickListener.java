/*
 * Menu button handler: plays a pop sound, then sends message 1003 to the home screen's game
 * client.
 */
package com.android.city78;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final HomeView home;

    MenuClickListener(HomeView homeView) {
        home = homeView;
    }

    @Override
    public void onClick(View v) {
        GameUtils.playSound("sound/pop.mp3");
        home.controller.sendMessage(1003);
    }
}

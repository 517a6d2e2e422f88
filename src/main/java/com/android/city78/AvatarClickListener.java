/*
 * Forwards a tap on the home screen avatar to the game client as message 1007.
 */
package com.android.city78;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final HomeView home;

    AvatarClickListener(HomeView homeView) {
        home = homeView;
    }

    @Override
    public void onClick(View v) {
        home.controller.sendMessage(1007);
    }
}

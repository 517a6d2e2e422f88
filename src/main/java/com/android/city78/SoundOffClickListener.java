/*
 * Handler for the visible music-on button: tapping it turns sound off through
 * HomeView.setSoundEnabled(false).
 */
package com.android.city78;

import android.view.View;

class SoundOffClickListener implements View.OnClickListener {
    final HomeView home;

    SoundOffClickListener(HomeView homeView) {
        home = homeView;
    }

    @Override
    public void onClick(View v) {
        home.setSoundEnabled(false);
    }
}

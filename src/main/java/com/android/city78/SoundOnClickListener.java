/*
 * Handler for the visible music-off button: tapping it turns sound back on through
 * setSoundEnabled(true).
 */
package com.android.city78;

import android.view.View;

class SoundOnClickListener implements View.OnClickListener {
    final HomeView home;

    SoundOnClickListener(HomeView homeView) {
        home = homeView;
    }

    @Override
    public void onClick(View v) {
        home.setSoundEnabled(true);
    }
}

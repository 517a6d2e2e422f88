/*
 * Click handler that plays the pop sound and toggles the room settings view, calling hideCentered
 * when the view is shown and showCentered otherwise.
 */
package com.android.zipai;

import android.view.View;

import com.android.city78.GameUtils;

class ToggleViewClickListener implements View.OnClickListener {
    final ZipaiTableView owner;

    ToggleViewClickListener(ZipaiTableView zipaiTableView) {
        this.owner = zipaiTableView;
    }

    @Override
    public void onClick(View v) {
        GameUtils.playSound("sound/pop.mp3");
        if (this.owner.roomSettingsView.isShown()) {
            this.owner.roomSettingsView.hideCentered();
        } else {
            this.owner.roomSettingsView.showCentered();
        }
    }
}

/*
 * Flips the rule settings panel on each click: it hides the panel when it is shown and otherwise
 * shows it centered.
 */
package com.android.mahjong5;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final MahjongTable owner;

    ToggleClickListener(MahjongTable mahjongTable) {
        owner = mahjongTable;
    }

    @Override
    public void onClick(View view) {
        if (owner.ruleSettingsView.isShown()) {
            owner.ruleSettingsView.hideCentered();
        } else {
            owner.ruleSettingsView.showCentered();
        }
    }
}

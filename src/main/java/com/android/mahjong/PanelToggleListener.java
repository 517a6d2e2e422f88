package com.android.mahjong;

import android.view.View;

/**
 * Each click flips the rule dialog between shown and hidden.
 */
class PanelToggleListener implements View.OnClickListener {
    final MahjongTable table;

    PanelToggleListener(MahjongTable table) {
        this.table = table;
    }

    @Override
    public void onClick(View view) {
        if (table.ruleSettingView.isShown()) {
            table.ruleSettingView.hideCentered();
        } else {
            table.ruleSettingView.showCentered();
        }
    }
}

/*
 * Commits the picker's current voice through applySelection, which saves it, starts the game task
 * with it and hides the panel.
 */
package com.android.mahjong5;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final SoundPickerView owner;

    ConfirmClickListener(SoundPickerView picker) {
        owner = picker;
    }

    @Override
    public void onClick(View view) {
        owner.applySelection();
    }
}

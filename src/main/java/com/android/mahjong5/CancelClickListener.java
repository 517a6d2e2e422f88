/*
 * Closes the sound picker without applying anything, so its selected voice and the stored
 * preference stay as they are.
 */
package com.android.mahjong5;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SoundPickerView owner;

    CancelClickListener(SoundPickerView picker) {
        owner = picker;
    }

    @Override
    public void onClick(View view) {
        owner.hideCentered();
    }
}

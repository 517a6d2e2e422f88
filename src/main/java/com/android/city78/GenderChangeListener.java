/*
 * Maps the register form's radio group onto owner.accountLevel. The level is 1 when the radio_boy
 * button is checked and 0 for any other choice, and the result is logged. It reads the group's
 * current checked id rather than the checkedId argument.
 */
package com.android.city78;

import android.util.Log;
import android.widget.RadioGroup;

class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    final GameClient owner;

    GenderChangeListener(GameClient gameClient) {
        this.owner = gameClient;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group.getCheckedRadioButtonId() == GameUtils.getResId("id", "radio_boy")) {
            this.owner.accountLevel = 1;
        }
        else {
            this.owner.accountLevel = 0;
        }

        Log.d("WaveGame", "\u3010\u6ce8\u518c\u3011\uff1a\u9009\u62e9\u6027\u522b\u4e3aboy=" + this.owner.accountLevel);
    }
}

/*
 * Handler for the second button: stores both checkbox states, then hides the owning panel without
 * committing any rules.
 */
package com.android.mahjong2;

import android.view.View;

class SeeClickListener implements android.view.View.OnClickListener {

    final RuleSettingView owner;

    SeeClickListener(RuleSettingView ruleSettingView) {
        super();
        owner = ruleSettingView;
    }

    @Override
    public void onClick(View view) {
        
        owner.saveCheckboxes();
        
        owner.hideCentered();          
    }
}

/*
 * Save-button handler: stores both checkbox states first, then asks the owning view to commit the
 * edited rules.
 */
package com.android.mahjong2;

import android.view.View;

class SaveClickListener implements android.view.View.OnClickListener {

    final RuleSettingView owner;

    SaveClickListener(RuleSettingView ruleSettingView) {
        super();
        owner = ruleSettingView;
    }

    @Override
    public void onClick(View view) {
        owner.saveCheckboxes();
        
        owner.commitRules();
      
    }
}

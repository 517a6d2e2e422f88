/*
 * Selects the account as the recharge target: sets payTarget to 0, checks the account radio button
 * and unchecks the wallet one.
 */
package com.android.city78;

import android.view.View;

class SelectAccountListener implements View.OnClickListener {
    final RechargeCardView owner;

    SelectAccountListener(RechargeCardView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
    	owner.payTarget = 0;
        owner.accountRadio.setChecked(true);
        owner.walletRadio.setChecked(false);
    }

    
}

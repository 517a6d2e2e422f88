/*
 * Selects the wallet as the recharge target: sets payTarget to 1, checks the wallet radio button
 * and unchecks the account one.
 */
package com.android.city78;

import android.view.View;

class SelectWalletListener implements View.OnClickListener {
    final RechargeCardView owner;

    SelectWalletListener(RechargeCardView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
    	owner.payTarget = 1;
        owner.walletRadio.setChecked(true);
        owner.accountRadio.setChecked(false);
    }
    
}

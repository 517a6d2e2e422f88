/*
 * Withdraw button handler that creates the withdraw dialog on the first tap, adds it above the
 * home screen's existing children and centers it at 260 by 200; later taps reuse that dialog.
 */
package com.android.city78;

import android.view.View;

class TakeClickListener implements View.OnClickListener {
    final HomeView home;

    TakeClickListener(HomeView homeView) {
        home = homeView;
    }

    @Override
    public void onClick(View v) {
        GameUtils.playSound("sound/pop.mp3");
        if (home.withdrawDialog != null) {
            // Every tap reloads the current wallet balance into the dialog before showing it.
            home.withdrawDialog.setBalance(home.controller.userInfo.walletBalance);
            if (!home.withdrawDialog.isShown())
                home.withdrawDialog.setVisibility(View.VISIBLE);
        } else {
            home.withdrawDialog = new WithdrawDialog(home.context);
            home.addView(home.withdrawDialog);
            home.withdrawDialog.setBalance(home.controller.userInfo.walletBalance);
            home.withdrawDialog.layout((GameUtils.getScreenWidth() - 260) / 2, (GameUtils.getScreenHeight() - 200) / 2, (GameUtils.getScreenWidth() - 260) / 2 + 260, (GameUtils.getScreenHeight() - 200) / 2 + 200);
        }
    }
}

/*
 * Cancel button handler for the default download dialog; like DownloadCancelListener, it closes
 * the dialog and sets the updater's cancelled flag.
 */
package com.android.city78;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    DownloadDismissListener(AppUpdater appUpdater) {
        updater = appUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updater.cancelled = true;
    }
}

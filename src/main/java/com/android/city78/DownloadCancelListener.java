/*
 * Cancel button handler for the named-file download dialog: it closes the dialog and sets the
 * updater's cancelled flag.
 */
package com.android.city78;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    DownloadCancelListener(AppUpdater appUpdater) {
        updater = appUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updater.cancelled = true;
    }
}

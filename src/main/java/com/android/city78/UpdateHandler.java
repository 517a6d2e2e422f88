/*
 * Runs on the updater's creating thread: message 1 copies the updater's progress value into its
 * bar, and message 2 dismisses the dialog and installs the APK.
 */
package com.android.city78;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
    final AppUpdater updater;

    UpdateHandler(AppUpdater appUpdater) {
        updater = appUpdater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                updater.progressBar.setProgress(updater.progress);
                break;
            case 2:
                updater.installApk();
        }
    }
}

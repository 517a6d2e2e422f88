/*
 * Closes the static login progress dialog that ShowLoginDialogTask opens; it acts only when the
 * dialog exists and is showing, then clears the reference.
 */
package com.melveto.center.huawei;

class DismissLoginDialogTask implements Runnable {
    final City78Activity activity;

    DismissLoginDialogTask(City78Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (City78Activity.loadingDialog != null && City78Activity.loadingDialog.isShowing()) {
            City78Activity.loadingDialog.dismiss();
            City78Activity.loadingDialog = null;
        }
    }
}

/*
 * Opens the login progress dialog and stores it in the static field that DismissLoginDialogTask
 * later dismisses.
 */
package com.melveto.center.huawei;

import android.app.ProgressDialog;

class ShowLoginDialogTask implements Runnable {
	final City78Activity activity;

	ShowLoginDialogTask(City78Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		City78Activity.loadingDialog = ProgressDialog.show(activity, null, "正在登录请稍候...");
	}
}

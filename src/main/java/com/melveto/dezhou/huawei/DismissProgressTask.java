/*
 * Runs on the UI thread to dismiss the shared waiting dialog and clear its static reference; does
 * nothing if none is showing.
 */
package com.melveto.dezhou.huawei;

class DismissProgressTask implements Runnable {

	final City78Activity activity;

	DismissProgressTask(City78Activity activity) {
		this.activity = activity;
	}

	public void run() {
		if (City78Activity.progressDialog != null
				&& City78Activity.progressDialog.isShowing()) {
			City78Activity.progressDialog.dismiss();
			City78Activity.progressDialog = null;
		}
	}
}

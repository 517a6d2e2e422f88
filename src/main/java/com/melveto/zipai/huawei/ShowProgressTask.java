/*
 * Posted by showProgress so that the dialog is created on the UI thread; it stores the dialog in
 * the static field that DismissProgressTask later clears.
 */
package com.melveto.zipai.huawei;

import android.app.ProgressDialog;

class ShowProgressTask implements Runnable {
	final City78Activity activity;
	
	ShowProgressTask(City78Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		City78Activity.progressDialog = ProgressDialog.show(activity,  
			    null, "正在登录请稍候...");
	}

}

/*
 * When the connection has a dialog open, a click closes it, creates the AppUpdater on first use
 * and starts downloading an apk named after the owner's gameName.
 */
package com.android.city78;

import android.view.View;

class ApkDownloadClickListener implements View.OnClickListener {
	
	final RoomConnection owner;
	
	ApkDownloadClickListener(RoomConnection panel){
		this.owner = panel;
	}
	
	@Override
	public void onClick(View v) {
		if(this.owner.dialog!=null){
			this.owner.dialog.dismiss();
			this.owner.dialog = null;
			if(this.owner.helper==null){
				this.owner.helper = new AppUpdater(GameUtils.getActivity());
			}
			this.owner.helper.showDownloadDialog(this.owner.gameName+".apk");
		}
	}

}

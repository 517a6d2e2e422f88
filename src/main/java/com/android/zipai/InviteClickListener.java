package com.android.zipai;

import android.view.View;

import com.android.city78.Utils;

class InviteClickListener implements View.OnClickListener {
	final ZipaiTableView table;

	InviteClickListener(ZipaiTableView table) {
		this.table = table;
	}

	@Override
	public void onClick(View v) {
		Utils.playEffect("sound/pop.mp3");
		// On these platform codes only a toast is shown. All other platforms share an invite with
		// the current room id.
		if (Utils.getPlatformCode() == 1002 || 
				Utils.getPlatformCode() == 1007 ||
				Utils.getPlatformCode() == 1006 ||
				Utils.getPlatformCode() == 1003 ||
				Utils.getPlatformCode() == 1008) {
			Utils.showToast("亲，该版本不支持微信邀请");
		} else {
			table.shareInvite(table.getRoom().roomId);
		}
	}
}

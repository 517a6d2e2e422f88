/*
 * Always dismisses the camera dialog. It saves the avatar and shows a review notice only when
 * avatar bytes have been captured.
 */
package com.android.city78;

import android.view.View;

class UploadConfirmListener implements View.OnClickListener
{
	final MainPanelView owner;

	UploadConfirmListener(MainPanelView mainPanelView)
	{
		owner = mainPanelView;
	}

	@Override
	public void onClick(View v)
	{
		GameUtils.playSound("sound/pop.mp3");
		owner.cameraDialog.dismiss();
		if(owner.account.avatarBytes != null)
		{
			owner.account.saveAvatar();
			GameUtils.showToast("上传成功，头像将会在审核通过后予以显示", 3000);
		}
	}
}

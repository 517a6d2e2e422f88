/*
 * Saves profile edits. It compares the WeChat, phone and gender inputs with account.userInfo,
 * writes changed values into that same object, and sends it as message 1016 only if something
 * changed.
 */
package com.android.city78;

import android.view.View;

class SaveInfoListener implements View.OnClickListener {
	final MainPanelView panel;

	SaveInfoListener(MainPanelView mainpanelview) {
		panel = mainpanelview;
	}

	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");		

		if (panel.account.userInfo.userId < 100)
			return;
		
		// 先记下是否处于编辑状态，再退出编辑
		boolean editing = panel.editMode;
		panel.editMode=false;
		
		boolean bChg=false;
		SettlePacket data = new SettlePacket();
		// data aliases account.userInfo, so the account's own record is updated in place.
		data = panel.account.userInfo;
		
		if (editing)
		{
			if (data.wechat.equals(panel.wechatEdit.getText().toString())==false)
			{
				// WeChat ids are cut to 20 characters and phone numbers to 16; for example, a
				// 25-character entry keeps its first 20.
				if (panel.wechatEdit.getText().toString().length()>20)
					data.wechat = panel.wechatEdit.getText().toString().substring(0, 20);
				else
				data.wechat = panel.wechatEdit.getText().toString();
				bChg=true;
			}
		}	
		
		int xsex=0;
		if (panel.maleRadio.isChecked())xsex=1;
			
		if (data.gender !=xsex)
		{
			data.gender = xsex;
			bChg=true;
		}		
		
		String phoneSave="";			//保存修改---------电话
		if (editing)
			phoneSave=panel.phoneEdit.getText().toString();
		
		if (editing && !data.phone.equals(phoneSave)) 
		{
			if (phoneSave.length()>16)
				data.phone=phoneSave.substring(0, 16);
			else
				data.phone=phoneSave;
			bChg=true;
		}	
				
		if (bChg) 
		{ 
			panel.account.sendObjectMessage(1016,data);
		}
	}
}

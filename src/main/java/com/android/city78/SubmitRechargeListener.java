/*
 * Submits a recharge card. It shows a toast and stops if the client is disconnected, the dialog is
 * busy, or the password is empty or not exactly 16 characters. Otherwise it sets busy, sends the
 * password and payTarget, and hides the dialog.
 */
package com.android.city78;

import android.view.View;

class SubmitRechargeListener implements View.OnClickListener{
	final RechargeCardView owner;
	
	SubmitRechargeListener(RechargeCardView creator)
	{
		owner = creator;
	}
	
	@Override
	public void onClick(View view) {
		if(!GameUtils.getClient().connected){
			GameUtils.showToast("网络链接失败，请稍候再试！");
			return;
		}
		if(owner.busy){
			GameUtils.showToast("您有动作未完成，请稍候再试!");
			return;
		}
		String password = owner.cardPasswordInput.getText().toString();
		if(password.length() < 1){
			GameUtils.showToast("请输入充值卡密码!");
			return;
		}
		if(password.length() != 16){
			GameUtils.showToast("您输入的充值卡不存在");
			return;
		}
		owner.busy = true;
		GameUtils.getClient().rechargeCard(password, owner.payTarget);
		owner.hideCentered();
	}

}

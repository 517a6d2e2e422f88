/*
 * On confirm, checks the amount typed into a WithdrawDialog. If the amount passes, marks the
 * dialog busy, sends the amount with sendPing, clears the field and closes the dialog.
 */
package com.android.city78;

import android.view.View;

class WithdrawConfirmListener implements View.OnClickListener {
	final WithdrawDialog dialog;
	
	WithdrawConfirmListener(WithdrawDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		
		if(dialog.busy) {
			GameUtils.showToast("您有动作未完成，请稍候再试!");
		} else {
			dialog.balanceInput.getText().toString();
			String amountStr = dialog.amountInput.getText().toString();
			
			if(amountStr.length() < 1) {
				GameUtils.showToast("请输入提取金额!");
			} else {
				int amount;
				try {
					amount = Integer.parseInt(amountStr);
				} catch (NumberFormatException e) {
					// 超出 int 范围的输入按不合法金额处理
					amount = -1;
				}
				// Example with a balance of 500: 600 fails the balance check, 0 is accepted, and
				// an eleven-digit entry overflows parseInt and is rejected as -1.
				if(amount < 0) {
					GameUtils.showToast("您输入的金额不合法");
				} else if(amount > dialog.balance) {
					GameUtils.showToast("您输入的提取金额超出了钱包余额");
				} else {
					// Set before sending, so further confirms are refused until the dialog's
					// resetBusy runs.
					dialog.busy = true;
					GameUtils.getClient().sendPing(amount);
					dialog.amountInput.setText("");
					dialog.showCentered();
				}
			}
		}
	}
}

/*
 * Sends the chosen security question and its answer as one 40-byte packet, then closes the dialog;
 * answers under 2 characters get a toast instead.
 */
package com.android.city78;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

class SaveAnswerListener implements View.OnClickListener {
	final SecurityQuestionListener owner;

	SaveAnswerListener(SecurityQuestionListener securityquestionlistener) {
		owner = securityquestionlistener;
	}

	public void onClick(View v) {
		// Spinner positions are 0-based, so the first question is sent as 1.
		int index = owner.panel.questionSpinner.getSelectedItemPosition() + 1;
		if (index < 0) {
			Toast.makeText(owner.panel.context, "请选择其中一个密保问题", Toast.LENGTH_SHORT).show();
		} else {
			EditText ansEdit = (EditText) owner.panel.passwordDialog.findViewById(GameUtils.getResId("id","quest_edit_ans"));
			String ans = ansEdit.getText().toString();
			if (ans.length() < 2) {
				Toast.makeText(owner.panel.context, "密保问题答案太短", Toast.LENGTH_SHORT).show();
			} else {
				// Layout: bytes 0-3 hold the user id, 4-7 the question index, and 8-39 the GB2312
				// answer, zero-padded by the fresh array.
				byte buff[] = new byte[40];
				System.arraycopy(GameUtils.toBytes(owner.panel.account.userInfo.userId), 0, buff, 0, 4);
				System.arraycopy(GameUtils.toBytes(index), 0, buff, 4, 4);
				byte ansBuff[] = null;
				try {
					ansBuff = ans.getBytes("GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 答案最多占用缓冲区剩余的32个字节
				System.arraycopy(ansBuff, 0, buff, 8, Math.min(ansBuff.length, buff.length - 8));
				owner.panel.account.sendPacket(1, 16, buff, 40, 0);
				owner.panel.passwordDialog.dismiss();
			}
		}
	}
}

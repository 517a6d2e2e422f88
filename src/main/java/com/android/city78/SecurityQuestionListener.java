/*
 * Opens the security-question dialog for accounts with ids of 100 and up. It builds a fresh dialog
 * into the panel's shared passwordDialog and fills the spinner from the pwdquest string array. It
 * wires the save and cancel buttons to SaveAnswerListener and CancelQuestionListener.
 */
package com.android.city78;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

class SecurityQuestionListener implements View.OnClickListener {
	final MainPanelView panel;

	SecurityQuestionListener(MainPanelView mainpanelview) {
		panel = mainpanelview;
	}

	public void onClick(View v) {
		if (panel.account.userInfo.userId < 100)
			return;

		// Replacing passwordDialog means a change-password dialog opened earlier is no longer
		// reachable through the panel.
		panel.passwordDialog = new Dialog(GameUtils.getActivity(), GameUtils.getResId("style","DialogQuest"));
		panel.passwordDialog.setContentView(GameUtils.getResId("layout","quest"));

		// The spinner is stored on the panel because SaveAnswerListener reads the selected
		// position from there.
		panel.questionSpinner = (Spinner) panel.passwordDialog.findViewById(GameUtils.getResId("id","quest_spinner"));				
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(panel.context, GameUtils.getResId("array","pwdquest"), android.R.layout.simple_spinner_item);        
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        panel.questionSpinner.setAdapter(adapter);
        panel.questionSpinner.setPrompt("请选择其中一个问题:");
        panel.questionSpinner.setOnItemSelectedListener(new SecurityQuestionSelectListener(this));
        
		Button submit_btn = (Button) panel.passwordDialog.findViewById(GameUtils.getResId("id","quest_btn_save"));
		submit_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_red1"));
		submit_btn.setTextColor(0xffffffff);
		submit_btn.setOnClickListener(new SaveAnswerListener(this));
		Button cancel_btn = (Button) panel.passwordDialog.findViewById(GameUtils.getResId("id","quest_btn_cancel"));
		cancel_btn.setBackgroundResource(GameUtils.getResId("drawable","bt_green1"));
		cancel_btn.setTextColor(0xffffffff);
		cancel_btn.setOnClickListener(new CancelQuestionListener(this));
		panel.passwordDialog.show();
	}
}

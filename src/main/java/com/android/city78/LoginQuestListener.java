/*
 * On click, plays the check sound and calls loginQuest on the owning LoginView.
 */
package com.android.city78;

import android.view.View;

class LoginQuestListener implements View.OnClickListener {
	final LoginView login;
	
	LoginQuestListener(LoginView login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		login.loginQuest();
	}
}

/*
 * On click, plays the check sound and calls loginWeixin on the owning LoginView.
 */
package com.android.city78;

import android.view.View;

class LoginWeixinListener implements View.OnClickListener {
	final LoginView login;
	
	LoginWeixinListener(LoginView login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		login.loginWeixin();
	}
}

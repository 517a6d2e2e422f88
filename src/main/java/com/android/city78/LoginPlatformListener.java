/*
 * On click, plays the check sound and calls loginPlatform on the owning LoginView.
 */
package com.android.city78;

import android.view.View;

class LoginPlatformListener implements View.OnClickListener {
	final LoginView login;
	
	LoginPlatformListener(LoginView login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		login.loginPlatform();
	}
}

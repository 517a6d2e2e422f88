/*
 * On click, plays the check sound and calls loginQq on the owning LoginView.
 */
package com.android.city78;

import android.view.View;

class LoginQqListener implements View.OnClickListener {
	final LoginView login;
	
	LoginQqListener(LoginView login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		login.loginQq();
	}
}

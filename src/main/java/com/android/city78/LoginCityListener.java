/*
 * On click, plays the check sound and calls loginCity on the owning LoginView.
 */
package com.android.city78;

import android.view.View;

class LoginCityListener implements View.OnClickListener {
	final LoginView login;
	
	LoginCityListener(LoginView login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		login.loginCity();
	}
}

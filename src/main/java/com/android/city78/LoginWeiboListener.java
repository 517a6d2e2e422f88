/*
 * On click, plays the check sound and calls loginWeibo on the owning LoginView.
 */
package com.android.city78;

import android.view.View;

class LoginWeiboListener implements View.OnClickListener {
	final LoginView login;
	
	LoginWeiboListener(LoginView login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/check.wav");
		login.loginWeibo();
	}
}

/*
 * Plays the pop sound on click, then asks the owning LoginView to hide itself around the screen
 * centre.
 */
package com.android.city78;

import android.view.View;

class LoginBackListener implements View.OnClickListener {
	final LoginView login;
	
	LoginBackListener(LoginView login) {
		this.login = login;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound("sound/pop.mp3");
		login.hideCentered();
	}
}

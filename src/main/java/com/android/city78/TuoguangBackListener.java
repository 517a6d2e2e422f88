/*
 * Handles TuoguangView's back button: plays the pop sound, then calls showNotice(false) on the
 * view's GameView.
 */
package com.android.city78;

import android.view.View;

class TuoguangBackListener implements View.OnClickListener {
	final TuoguangView view;

	TuoguangBackListener(TuoguangView view2) {
		this.view = view2;
	}

	public void onClick(View v) {
		// 音效
		GameUtils.playSound("sound/pop.mp3");
		
		// 向父窗口发回消息
		view.callback.showNotice(false);
	}

}

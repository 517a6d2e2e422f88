package com.android.city78;

import android.widget.CompoundButton;

class MusicCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsView owner;

	MusicCheckListener(SettingsView view) {
		owner = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean checked) {
		// Returns without touching the player when the activity or its player is null. The box
		// keeps its new state.
		if (GameUtils.getClient() == null
				|| GameUtils.getClient().mainView == null)
			return;
		// the box means "music off", so the player gets the opposite
		GameUtils.getClient().mainView.setSoundEnabled(checked ? false : true);
	}
}

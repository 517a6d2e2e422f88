/*
 * Keeps one process-wide list of activities; on exit it finishes each in registration order and
 * then ends the process with System.exit(0).
 */
package com.android.city78;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ExitApplication extends Application {
	private List<Activity> activityList = new ArrayList();
	private static ExitApplication instance;

	private ExitApplication() {}

	public static ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void registerActivity(Activity paramActivity) {
		this.activityList.add(paramActivity);
	}

	public void exitAll() {
		// The loop runs until the index passes the list size, so an empty list exits at once.
		for (int i = 0;; i++) {
			if (i >= this.activityList.size()) {
				System.exit(0);
				return;
			}
			this.activityList.get(i).finish();
		}
	}
}

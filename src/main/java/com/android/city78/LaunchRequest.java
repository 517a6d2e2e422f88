/*
 * Wraps an Intent for switching activities: callers set the target class, flags, categories and
 * extras, then call start. The two constructors that create a new Intent add
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT to it. Values written through the putBundle methods are also kept
 * in a local Bundle, so the getBundle methods can read them back.
 */
package com.android.city78;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 用于Activity切换的Intent封装，默认带Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
 */
public class LaunchRequest {
	Intent intent = null;
	Activity activity = null;// 上下文
	/**
	 * Null until a putBundle method creates it or the Intent constructor takes the Intent's
	 * extras; while it is null, the getBundle methods return the caller's default.
	 */
	Bundle extras = null; // 附加数据

	public LaunchRequest() {
		intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	}

	public LaunchRequest(Activity activity) {
		this.activity = activity;
		intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	}

	/**
	 * Keeps the given Intent unchanged and has no Activity, so start does nothing on this
	 * instance.
	 */
	public LaunchRequest(Intent i) {
		this.intent = i;
		extras = getExtras();
	}

	public Intent getIntent() {
		return intent;
	}

	public void addFlags(int flags) {
		intent.addFlags(flags);
	}

	public void addCategory(String cat) {
		intent.addCategory(cat);
	}

	public void putIntExtra(String key, int value) {
		intent.putExtra(key, value);
	}

	public void setClassName(String packageName, String className) {
		intent.setClassName(packageName, className);
	}

	public Bundle getExtras() {
		return intent.getExtras();
	}

	/**
	 * Writes the value to the local bundle, for getBundleInt, and to the Intent, for the launched
	 * activity.
	 */
	public void putBundleInt(String key, int value) {
		if (extras == null) {
			extras = new Bundle();
			intent.putExtras(extras);
		}
		extras.putInt(key, value);
		intent.putExtra(key, value);
	}

	public void putStringExtra(String key, String value) {
		intent.putExtra(key, value);
	}

	public int getIntExtra(String key, int def) {
		return intent.getIntExtra(key, def);
	}

	/**
	 * 启动目标Activity
	 */
	public void start() {
		if (activity != null) {
			activity.startActivity(intent);
		}
	}

	public void putBundleString(String key, String value) {
		if (extras == null) {
			extras = new Bundle();
			intent.putExtras(extras);
		}
		extras.putString(key, value);
		intent.putExtra(key, value);
	}

	public int getBundleInt(String key, int def) {
		if (extras != null) {
			return extras.getInt(key, def);
		}
		return def;
	}

	public String getStringExtra(String key, String def) {
		return intent.hasExtra(key) ? intent.getStringExtra(key) : def;
	}

	public String getBundleString(String key, String def) {
		if (extras != null) {
			return extras.containsKey(key) ? extras.getString(key) : def;
		}
		return def;
	}
}

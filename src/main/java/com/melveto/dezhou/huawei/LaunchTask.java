/*
 * Wraps a SplashActivity so its launchGame call can be handed to anything that runs a Runnable.
 */
package com.melveto.dezhou.huawei;

/**
 * 通过载入活动启动游戏的任务。
 */
class LaunchTask implements Runnable {
	final SplashActivity activity;

	/**
	 * 实例化启动任务对象。
	 * 
	 * @param activity
	 *            载入活动。
	 */
	LaunchTask(SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * 启动游戏。
	 */
	@Override
	public void run() {
		activity.launchGame();
	}
}
